/*
 * Shows the user's devices as pages of a horizontal pager and lets the user add, open, rename and
 * delete them. onCreateView wires the ViewModel's error, loading and device-list streams, then the
 * add button. The device list fills one list that the pager adapter is built with and is refreshed
 * from. Adding a device goes through a nearby-device scan screen and then a name dialog, while
 * renaming and deleting go through a long-press context menu. The scan result and the context menu
 * both park their device in selectedDevice, and onInputDialogOkClick reads that field when the
 * dialog is confirmed, so it must be set before any dialog is shown.
 */
package cn.com.seltaria.aqstar.ui.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.databinding.FragmentDeviceBakBinding;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.ui.device.adapter.UltraPagerAdapter;
import cn.com.seltaria.aqstar.ui.my.Profile;
import cn.com.seltaria.aqstar.ui.scene.SceneActivity;
import cn.com.seltaria.aqstar.ui.search.NearbyDeviceActivity;
import cn.com.seltaria.aqstar.util.ToastUtils;

import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;

public class DeviceFragmentBak extends Fragment{
	private static final String TAG = "DeviceFragment";
	/**
	 * Activity request code for the scan screen; the two codes below are instead passed to the
	 * input dialog and come back in onInputDialogOkClick to tell a new-device name from a rename.
	 */
	private final int REQUEST_SCAN_NEARBY_DEVICE = 2000;	//Scan the devices nearby
	private final int REQUEST_EDIT_DEVICE_NAME = 2001;	//Rename the device name
	private final int REQUEST_NEW_DEVICE_NAME = 2002;	//Input the device name
	private DeviceViewModel deviceViewModel;
	private ArrayList<DeviceWrapper> sourceDevices;
	private FragmentDeviceBakBinding bindView;
	/**
	 * Set by onActivityResult and onCreateContextMenu, read by onInputDialogOkClick and
	 * onContextItemSelected; it is never cleared, only overwritten by the next selection.
	 */
	private DeviceWrapper selectedDevice = null;	//AdapterView相关的动作中需要保存被选中的项

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
		View rootView = inflater.inflate(R.layout.fragment_device_bak, container, false);
		bindView = DataBindingUtil.bind(rootView);
		// initData must run before initView, because the add button's handler iterates
		// sourceDevices, which initData creates.
		initData();
		initView();
		return rootView;
	}

	private void initView() {
		//添加设备按钮
		bindView.icBtnAdd.setOnClickListener(v -> {
			// Collects the MAC of every device already listed so the scan screen can leave them
			// out; with no devices an empty list is sent.
			ArrayList<String> deviceMacList = new ArrayList<>();
			for(DeviceWrapper dw : sourceDevices) {
				deviceMacList.add(dw.getMacAddr());
			}
			Intent intent = new Intent(getActivity(), NearbyDeviceActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putStringArrayListExtra(NearbyDeviceActivity.ARGSA_DEVICE_EXCLUDE_MAC_LIST, deviceMacList);
			startActivityForResult(intent, REQUEST_SCAN_NEARBY_DEVICE);
		});
	}

	private void initData() {
		// Error events carry a string resource id that is turned into text here; the loading
		// toggle casts the host to MainActivity.
		deviceViewModel.onError().observe(getViewLifecycleOwner(), (i)->ToastUtils.showShortToast(getString(i)));
		deviceViewModel.onToggleLoadingDialog().observe(getViewLifecycleOwner(), (show)->((MainActivity)getActivity()).toggleLoadingDialog(show));

		// The list must exist before initViewPager hands it to the adapter; later responses clear,
		// refill or append to it in place and then refresh the pager, never replacing the
		// reference.
		sourceDevices = new ArrayList<>(CAPACITY);
		initViewPager();

		// Attention: set the UI data here!!!
		// init the device list
		final Profile profile = MyApplication.getApplication().getProfile();
		// Without a profile no device-list observer is registered, so the pager stays empty.
		if(profile != null) {
			deviceViewModel.onUserDevicesResponse().observe(getViewLifecycleOwner(), rsp -> {
				// Only a response that passes checkResponseWrap replaces the list contents; a
				// failed one leaves the previous devices shown.
				if(RetrofitException.checkResponseWrap(getActivity(), rsp)) {
					sourceDevices.clear();
					sourceDevices.addAll(rsp.getData());
					bindView.ultraViewpager.refresh();
				}
			});
		}
	}

	private static final int CAPACITY = 24;
	private View.OnClickListener onItemDeviceClick = (view) ->{
		// Expects the clicked page view to carry its DeviceWrapper under tag_obj_device.
		DeviceWrapper deviceWrapper = (DeviceWrapper) view.getTag(R.id.tag_obj_device);
		Intent intent = new Intent(getActivity(), SceneActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(SceneActivity.ARGO_DEVICE_WRAPPER, deviceWrapper);
		startActivity(intent);
	};

	private void initViewPager() {
		final UltraPagerAdapter pagerAdapter = new UltraPagerAdapter(false,sourceDevices, onItemDeviceClick, this);
		bindView.ultraViewpager.setAdapter(pagerAdapter);

		// The indicator settings take effect only after build(); refresh then redraws the pages
		// for the current list.
		bindView.ultraViewpager.initIndicator();
		bindView.ultraViewpager.getIndicator()
			.setOrientation(UltraViewPager.Orientation.HORIZONTAL)
			.setFocusColor(Color.RED)
			.setNormalColor(Color.WHITE)
			.setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));

		bindView.ultraViewpager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
		bindView.ultraViewpager.getIndicator().build();
		bindView.ultraViewpager.refresh();
	}


	//更新账号信息
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the account label is re-read each time the fragment returns to
		// the front.
		updateProfileInfo();
	}

	private void updateProfileInfo() {
		Profile profile = MyApplication.getApplication().getProfile();
		if(profile != null) {
			bindView.tvAccount.setText(profile.getDisplayName());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_SCAN_NEARBY_DEVICE && resultCode == Activity.RESULT_OK) {
			DeviceWrapper deviceWrapper = (DeviceWrapper) data.getSerializableExtra(NearbyDeviceActivity.RESULT_ARGO_DEVICE_WRAPPER);	//从设备选择页面回来时，已经设置有默认的设备名称，弹窗时作为预填值显示
			// A device whose MAC is already listed is rejected with a toast before any dialog
			// opens.
			if(isNewDeviceExist(deviceWrapper.getMacAddr())) { ToastUtils.showShortToast(getString(R.string.device_exist));return; }
			//弹出添加设备名对话框，来源于添加按钮
			if(getActivity() != null) {
				// Stored before the dialog opens because the confirmed name arrives later through
				// onInputDialogOkClick, which reads this field.
				selectedDevice = deviceWrapper;
				DialogHelpler.showInputDialog(getActivity().getSupportFragmentManager(),REQUEST_NEW_DEVICE_NAME,getString(R.string.pls_input_device_alias_name),deviceWrapper.getName(),getString(R.string.pls_input),-1);
			}
		}
	}

	/**
	 * Linear scan by MAC; macAddr must not be null because equals is called on it.
	 */
	private boolean isNewDeviceExist(String macAddr) {
		for(DeviceWrapper dw : sourceDevices) {
			if (macAddr.equals(dw.getMacAddr())) return true;
		}
		return false;
	}

	//弹窗的回调函数，用以确认重命名或新设备名称
	public void onInputDialogOkClick(int requestCode, String value) {
		// ## Attention: 必先保存取得的值，并判断不为空(某些操作会将其置空)
		DeviceWrapper deviceWrapper = selectedDevice;
		if(deviceWrapper == null) return;
		// New device: the alias is set before saving, and on success the device returned by the
		// server, not the local object, is appended to the list.
		if(requestCode == REQUEST_NEW_DEVICE_NAME) {
			deviceWrapper.setAliasName(value);
			deviceViewModel.saveDevice(selectedDevice).observe(getViewLifecycleOwner(), rsp -> {
				if(RetrofitException.checkResponseWrap(getActivity(), rsp)) {
					sourceDevices.add(rsp.getData());
					bindView.ultraViewpager.refresh();
				}
			});
		} else if(requestCode == REQUEST_EDIT_DEVICE_NAME) {
			// Rename: the local alias changes only after the server accepts it, and then the pager
			// is redrawn.
			deviceViewModel.updateDeviceAliasName(deviceWrapper.getId(), value).observe(getViewLifecycleOwner(), rsp -> {
				if(RetrofitException.checkResponseWrap(getActivity(), rsp)) {
					deviceWrapper.setAliasName(value);
					bindView.ultraViewpager.refresh();
				}
			});
		}
	}

	//用于长按菜单时取得其上的设备对象
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The long-pressed view carries its device under tag_obj_device; it becomes the target of
		// the next menu action or rename dialog.
		selectedDevice = (DeviceWrapper)v.getTag(R.id.tag_obj_device);
		menu.setHeaderTitle(R.string.opera);
		getActivity().getMenuInflater().inflate(R.menu.device_long_click_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(@NonNull MenuItem item) {
		if(selectedDevice == null) return false;
		if (item.getItemId() == R.id.action_delete) {
			// Copied to a local so the callback removes this device even if selectedDevice changes
			// before the response arrives.
			final DeviceWrapper deviceWrapper = selectedDevice;
			deviceViewModel.deleteDevice(deviceWrapper.getId()).observe(getViewLifecycleOwner(), rsp -> {
				if(RetrofitException.checkResponseWrap(getActivity(), rsp)) {
					sourceDevices.remove(deviceWrapper);
					bindView.ultraViewpager.refresh();
				}
			});
		} else if(item.getItemId() == R.id.action_rename) {
			// Rename reuses the input dialog with REQUEST_EDIT_DEVICE_NAME, prefilled with the
			// current display name; the result is handled in onInputDialogOkClick.
			DialogHelpler.showInputDialog(getActivity().getSupportFragmentManager(),REQUEST_EDIT_DEVICE_NAME,getString(R.string.pls_input_device_alias_name),selectedDevice.getDisplayName(),getString(R.string.pls_input),-1);
		}

		return super.onContextItemSelected(item);
	}

}
