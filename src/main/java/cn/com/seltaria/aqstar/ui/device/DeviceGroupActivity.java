/*
 * Lists the user's device groups and handles their actions: opening a group's scenes, editing or
 * adding a group in a detail screen, marking the default group, deleting on long press, and
 * replacing a group's cover through an image picker and a cropper. loadData fetches the groups and
 * resets the inner adapter. The adapter's rows route clicks to itemGroupClickListener and long
 * presses to the context menu. The group being acted on is kept in editGroup, which must be set
 * before the picker or menu runs and is saved across recreation so the crop result can still find
 * it. An OK return from the detail screen reloads the list, and a scene-parameter event redraws
 * the rows.
 */
package cn.com.seltaria.aqstar.ui.device;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.GlideApp;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceGroup;
import cn.com.seltaria.aqstar.databinding.ActivityDeviceGroupBinding;
import cn.com.seltaria.aqstar.event.DeviceGroupSceneLastParam1ChangeEvent;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.util.StringUtils;
import cn.com.seltaria.aqstar.util.ToastUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.permissionx.guolindev.PermissionX;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分组管理页面
 *
 * 长按分组: 删除分组
 * 点击分组图片: 进入分组场景管理页面
 * 点击分组编辑按钮: 编辑分组
 * 点击分组设置(默认分组)按钮: 设置为用户的默认分组
 * 点击分组相机按钮: 更改分组的背景图片
 * 添加分组
 * 数据自动拉取
 */
public class DeviceGroupActivity extends BaseActivity<ActivityDeviceGroupBinding, DeviceViewModel> {
	/**
	 * Request code for the image picker; the crop step comes back under UCrop.REQUEST_CROP
	 * instead.
	 */
	private static final int REQUEST_CHOOSE_AVATAR = 2000;
	private static final String ARGO_EDIT_GROUP = "argo_edit_group";

	private ActivityDeviceGroupBinding bindView;
	private DeviceGroupAdapter deviceGroupAdapter;
	//长按菜单/相册选择之前需要保存(Attention: 当前Activity中用于AdapterView的菜单功能)
	private DeviceGroup editGroup;
	private ActivityResultLauncher<Intent> deviceGroupDetailResultLauncher;

	@Override
	protected Class<DeviceViewModel> getViewModelCls() {
		return DeviceViewModel.class;
	}

	@Override
	public void parseIntentParameter() { }

	@Override
	public int getBindingVariable() {
		return 0;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_group;
	}

	@Override
	protected void initPage(Bundle savedInstanceState) {
		showTitleBarRightIcon(R.mipmap.ic_group_add);
		bindView = getViewDataBinding();
		// A crop result can reach a new instance of this page, which still needs its group.
		if(savedInstanceState != null) {
			editGroup = (DeviceGroup)savedInstanceState.getSerializable(ARGO_EDIT_GROUP);
		}

		deviceGroupAdapter = new DeviceGroupAdapter();
		bindView.lvDeviceGroup.setAdapter(deviceGroupAdapter);

		//注册分组详情页面的返回
		deviceGroupDetailResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			if(result.getResultCode() == Activity.RESULT_OK) {
				loadData();
			}
		});

		loadData();

		// Registration lets onGroupSceneLastParam1ChangeEvent receive events on the main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written as Serializable; it is null if no group has been picked yet.
		outState.putSerializable(ARGO_EDIT_GROUP, editGroup);
	}

	private void loadData() {
		LiveData<ResponseWrap<List<DeviceGroup>>> ld = getViewModel().onUserDeviceGroupsResponse();
		ld.observe(this, rsp -> {
			// The observer detaches itself on the first emission, so each loadData call handles
			// exactly one response and repeated reloads leave no observers attached.
			ld.removeObservers(this);
			if(RetrofitException.checkResponseWrap(this, rsp)) {
				// A missing default group maps to id 0, so no row shows the checked default icon
				// unless a group has id 0.
				deviceGroupAdapter.reset(rsp.getData(),MyApplication.getApplication().getUserDefaultDeviceGroup().map(DeviceGroup::getId).orElse(0));
			}
		});
	}

	@Override
	protected String getTitleBarTitle() {
		return getString(R.string.all_group);
	}

	@Override
	protected void onTitleBarRightClick() {
		// Group id 0 is passed by the add icon, whereas the row setting button passes the row's
		// own id.
		deviceGroupDetailResultLauncher.launch(DeviceGroupDetailActivity.startIntent(this, 0));
	}

	//用于长按菜单时取得其上的设备分组对象(在长按ListView中的一项时，选中的即为当前项)
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// getView tags every row with its group under tag_obj_device_group, which is how the
		// long-pressed group is found here.
		editGroup = (DeviceGroup)v.getTag(R.id.tag_obj_device_group);
		menu.setHeaderTitle(R.string.opera);
		getMenuInflater().inflate(R.menu.device_group_long_click_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(@NonNull MenuItem item) {
		if(editGroup == null) return false;
		if (item.getItemId() == R.id.action_delete) {
			// Copied to a local so the callback removes this group even if editGroup changes
			// before the response arrives.
			final DeviceGroup group = editGroup;
			getViewModel().deleteDeviceGroup(group.getId()).observe(this, rsp -> {
				if(RetrofitException.checkResponseWrap(this, rsp)) {
					deviceGroupAdapter.remove(group);
				}
			});
		}
		return super.onContextItemSelected(item);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGroupSceneLastParam1ChangeEvent(DeviceGroupSceneLastParam1ChangeEvent event) {
		// A redraw is enough because getView reads the latest scene parameters from the
		// application on each bind.
		deviceGroupAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == REQUEST_CHOOSE_AVATAR && resultCode == Activity.RESULT_OK && data != null) {
			// Only the first picked image is used; the picker is limited to one selection.
			List<Uri> uris = Matisse.obtainResult(data);
			if(uris == null || uris.isEmpty()) return;
			// Crops to a 2:1 ratio, at most 600 by 300 pixels, into a cache file named after the
			// current time in milliseconds; UCrop returns its result under UCrop.REQUEST_CROP.
			UCrop.of(uris.get(0), Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis()+".crop")))
				.withAspectRatio(2, 1)
				.withMaxResultSize(600, 300)
				.start(this);
		} else if(resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
			final Uri resultUri = UCrop.getOutput(data);
			File result = null;
			try {
				// The crop output is copied into a second cache file, which is the one uploaded;
				// try-with-resources closes both streams, and any IOException ends the flow with a
				// toast.
				InputStream is = getContentResolver().openInputStream(resultUri);
				result = new File(getCacheDir(), System.currentTimeMillis()+".crop.result");
				try (is; FileOutputStream out = new FileOutputStream(result)) {
					IOUtils.copy(is, out);
				}
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtils.showShortToast(getString(R.string.file_not_exist));
				return;
			}

			// The group stored when the camera button was tapped, or restored from saved state.
			final DeviceGroup group = editGroup;
			getViewModel().onUpdateDeviceGroupCoverResponse(group.getId(), result).observe(this, rsp -> {
				if(RetrofitException.checkResponseWrap(this, rsp)) {
					// The cover URI returned by the server replaces the group's own, and
					// notifyDataSetChanged makes getView load it.
					group.setCoverUri(rsp.getData());
					deviceGroupAdapter.notifyDataSetChanged();
					//如果此群组为默认群组，则重设该群组，并保存
					if(MyApplication.getApplication().getUserDefaultDeviceGroup().map(DeviceGroup::getId).orElse(0) == group.getId())
						MyApplication.getApplication().saveUserDefaultDeviceGroup(group);
				}
			});
		} else if (resultCode == UCrop.RESULT_ERROR) {
			// Reached for a crop error whatever the request code.
			ToastUtils.showShortToast(getString(R.string.file_not_exist));
		}
	}

	/**
	 * One listener serves four buttons per row; it tells them apart by view id and reads the row's
	 * group from the tag set in getView.
	 */
	private final View.OnClickListener itemGroupClickListener = (view) -> {
		DeviceGroup deviceGroup = (DeviceGroup)view.getTag(R.id.tag_obj_device_group);
		if(view.getId() == R.id.item_iv_btn_group_camera) {
			// Saved before the permission request and picker because the picked image comes back
			// later in onActivityResult.
			editGroup = deviceGroup;
			PermissionX.init(this)
				.permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.request((allGranted, grantedList, deniedList) -> {
					if(allGranted) {
						// One image, from the gallery or the camera; captured photos go through
						// the app's file provider authority, and the result arrives under
						// REQUEST_CHOOSE_AVATAR.
						Matisse.from(this)
							.choose(MimeType.ofImage())
							.capture(true)
							.captureStrategy(new CaptureStrategy(false, MyApplication.FILE_AUTHORITY,"avatar"))
							.maxSelectable(1)
							.imageEngine(new GlideEngine())
							.thumbnailScale(0.5f)
							.forResult(REQUEST_CHOOSE_AVATAR);
					} else {
						showPermissionDenyDialog(R.string.permission_camera_deny);
					}
				});
		} else if(view.getId() == R.id.item_iv_btn_group_setting) {
			// Returns through the launcher, so an OK result reloads the list.
			deviceGroupDetailResultLauncher.launch(DeviceGroupDetailActivity.startIntent(this, deviceGroup.getId()));
		} else if(view.getId() == R.id.item_riv_group_image) {
			startActivity(DeviceGroupSceneActivity.startIntent(this, deviceGroup.getId()));
		} else if(view.getId() == R.id.item_iv_btn_group_default) {
			// Stored in the application first, then the adapter moves the checked icon to this
			// row.
			MyApplication.getApplication().saveUserDefaultDeviceGroup(deviceGroup);
			deviceGroupAdapter.setDefaultGroupId(deviceGroup.getId());
		}
	};

	/**
	 * Caches a row's child views; it sits in the row's plain tag while the group sits in the keyed
	 * tag, so the two do not collide.
	 */
	private static class ViewHolder {
		TextView itemTvGroupName;
		RoundedImageView itemRivGroupImage;
		ImageView itemIvBtnGroupCamera;
		ImageView itemIvBtnGroupSetting;
		ImageView itemIvBtnGroupDefault;
		FrameLayout itemShowGroupParam1;
		TextView itemTvParamSunRaise;
		TextView itemTvParamSunSet;
		TextView itemTvParamSunJianBian;
		TextView itemTvParamW;
		TextView itemTvParamB;
		TextView itemTvParamG;
		TextView itemTvParamR;
	}

	private class DeviceGroupAdapter extends BaseAdapter{
		/**
		 * reset copies the given list into this one, so later changes to the caller's list are not
		 * seen until the next reset.
		 */
		private final List<DeviceGroup> groups;
		/**
		 * Id of the row drawn with the checked default icon; 0 until reset or setDefaultGroupId
		 * sets it.
		 */
		private int defaultGroupId;

		public DeviceGroupAdapter() {
			groups = new ArrayList<>();
			defaultGroupId = 0;
		}

		public void reset(List<DeviceGroup> groups) {
			// This overload also sets the default id to 0, clearing the checked icon.
			reset(groups,0);
		}

		public void reset(List<DeviceGroup> groups, int defaultGroupId) {
			this.groups.clear();
			this.groups.addAll(groups);
			this.defaultGroupId = defaultGroupId;
			this.notifyDataSetChanged();	//Attention
		}

		public void remove(DeviceGroup group) {
			// The instance taken from the row tag is the one held in this list, so List.remove
			// finds it.
			groups.remove(group);
			notifyDataSetChanged();
		}

		public void setDefaultGroupId(int newDefaultGroupId) {
			defaultGroupId = newDefaultGroupId;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled: a new view is inflated and its holder built only when convertView
			// is null.
			if(convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.item_device_group, null);
				holder = new ViewHolder();
				holder.itemRivGroupImage = convertView.findViewById(R.id.item_riv_group_image);
				holder.itemTvGroupName = convertView.findViewById(R.id.item_tv_group_name);
				holder.itemIvBtnGroupCamera = convertView.findViewById(R.id.item_iv_btn_group_camera);
				holder.itemIvBtnGroupSetting = convertView.findViewById(R.id.item_iv_btn_group_setting);
				holder.itemIvBtnGroupDefault = convertView.findViewById(R.id.item_iv_btn_group_default);
				holder.itemShowGroupParam1 = convertView.findViewById(R.id.item_show_group_param1);
				holder.itemTvParamSunRaise = convertView.findViewById(R.id.tv_param_sun_raise);
				holder.itemTvParamSunSet = convertView.findViewById(R.id.tv_param_sun_set);
				holder.itemTvParamSunJianBian = convertView.findViewById(R.id.tv_param_sun_jianbian);
				holder.itemTvParamW = convertView.findViewById(R.id.tv_param_w);
				holder.itemTvParamB = convertView.findViewById(R.id.tv_param_b);
				holder.itemTvParamG = convertView.findViewById(R.id.tv_param_g);
				holder.itemTvParamR = convertView.findViewById(R.id.tv_param_r);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			DeviceGroup group = (DeviceGroup) getItem(position);
			holder.itemTvGroupName.setText(group.getName());
			// Cleared first so a recycled row never keeps the previous group's cover while Glide
			// loads or when no cover applies.
			holder.itemRivGroupImage.setImageBitmap(null);
			// An uploaded cover URI wins; otherwise a built-in cover is used only when its index
			// lies within builtInGroupCovers, and any other index leaves the image empty.
			if(group.getCoverUri() != null) {
				GlideApp.with(convertView.getContext())
					.load(group.getCoverUri())
					.encodeQuality(70)
					.placeholder(R.mipmap.ic_avatar_default)
					.error(R.mipmap.ic_avatar_default)
					.into(holder.itemRivGroupImage);
			} else if(group.getBuiltinCoverIndex() >= 0 && group.getBuiltinCoverIndex() < Constants.builtInGroupCovers.length) {
				holder.itemRivGroupImage.setImageResource(Constants.builtInGroupCovers[group.getBuiltinCoverIndex()]);
			}

			// Tags and listeners are set on every bind because a recycled row may have shown a
			// different group.
			holder.itemIvBtnGroupCamera.setTag(R.id.tag_obj_device_group, group);
			holder.itemIvBtnGroupCamera.setOnClickListener(itemGroupClickListener);
			holder.itemIvBtnGroupSetting.setTag(R.id.tag_obj_device_group, group);
			holder.itemIvBtnGroupSetting.setOnClickListener(itemGroupClickListener);
			holder.itemRivGroupImage.setTag(R.id.tag_obj_device_group, group);
			holder.itemRivGroupImage.setOnClickListener(itemGroupClickListener);
			holder.itemIvBtnGroupDefault.setImageResource(group.getId() == defaultGroupId? R.mipmap.ic_default_group_checked:R.mipmap.ic_default_group_uncheck);
			holder.itemIvBtnGroupDefault.setTag(R.id.tag_obj_device_group, group);
			holder.itemIvBtnGroupDefault.setOnClickListener(itemGroupClickListener);
			// Hidden by default and shown only when the application holds last scene parameters
			// for this group; for example, a W value of 80 is shown as "80%" and a gradient of 15
			// as "15m".
			holder.itemShowGroupParam1.setVisibility(View.GONE);
			MyApplication.getApplication().getLastGroupSceneParam1(group.getId()).ifPresent(param1 -> {
				holder.itemShowGroupParam1.setVisibility(View.VISIBLE);
				holder.itemTvParamSunRaise.setText(StringUtils.minuteToString(param1.getStartMinute()));
				holder.itemTvParamSunSet.setText(StringUtils.minuteToString(param1.getEndMinute()));
				holder.itemTvParamSunJianBian.setText(String.format("%dm",param1.getGradientMinute()));
				holder.itemTvParamW.setText(String.format("%d%%",param1.getRealWPercent()));
				holder.itemTvParamB.setText(String.format("%d%%",param1.getRealBPercent()));
				holder.itemTvParamG.setText(String.format("%d%%",param1.getRealGPercent()));
				holder.itemTvParamR.setText(String.format("%d%%",param1.getRealRPercent()));
			});

			//配置长按菜单，Attention: onCreateContextMenu 中的菜单功能选择时，需要关联容器中的对象
			convertView.setTag(R.id.tag_obj_device_group,group);
			// The group tag set just above is read back in onCreateContextMenu, and the activity
			// itself builds the menu.
			convertView.setOnCreateContextMenuListener(DeviceGroupActivity.this);

			return convertView;
		}
	}
}
