/*
 * Renders scene rows showing a name, an icon, an optional parameter summary, a highlight on the
 * last applied scene, and an edit button. Three pieces of state control the rows: the last scene's
 * id, whether it is built-in, and whether edit mode is on. updateLastScene and showSceneEditBtn
 * change this state, and each of these calls, like addAll, refreshes the list. getView first
 * resets every part of a recycled row to its default and then applies the current scene. This
 * reset matters because rows are reused and Glide loads finish later; without it a row could keep
 * the image, highlight or button of another scene.
 */
package cn.com.seltaria.aqstar.ui.device.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.GlideApp;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.util.StringUtils;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SceneAdapter extends BaseAdapter {
    /**
     * This is the caller's list, not a copy, so addAll grows the caller's list too.
     */
    private final List<Scene> scenes;
    private final View.OnClickListener itemSceneClickListener;

    private boolean isLastSceneBuiltin;
    /**
     * The value -1 means no row is highlighted. updateLastScene ignores negative ids, so once a
     * scene is set this value cannot go back to -1.
     */
    private int lastSceneId = -1;

    private boolean showSceneEditBtn;

    public SceneAdapter(List<Scene> scenes, View.OnClickListener itemSceneClickListener) {
        this.scenes = scenes;
        this.itemSceneClickListener = itemSceneClickListener;
    }

    public void addAll(List<Scene> scenes) {
        this.scenes.addAll(scenes);
        notifyDataSetChanged();
    }

    public void showSceneEditBtn(boolean showSceneEditBtn) {
        this.showSceneEditBtn = showSceneEditBtn;
        notifyDataSetChanged();
    }

    /**
     * A negative id returns at once, leaving both the highlight state and the rows as they were.
     */
    public void updateLastScene(int lastSceneId, boolean isLastSceneBuiltin) {
        if (lastSceneId < 0) {
            return;
        }
        this.lastSceneId = lastSceneId;
        this.isLastSceneBuiltin = isLastSceneBuiltin;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.item_scene, null);
            holder = new ViewHolder();
            holder.itemSceneBg = convertView.findViewById(R.id.item_scene_bg);
            holder.itemSceneRivImageBg = convertView.findViewById(R.id.item_scene_riv_image_bg);
            holder.itemTvSceneName = convertView.findViewById(R.id.item_tv_scene_name);
            holder.itemRivSceneImage = convertView.findViewById(R.id.item_riv_scene_image);
            holder.itemLlSceneParamContainer = convertView.findViewById(R.id.ll_scene_param_container);
            holder.itemTvParamSunRaise = convertView.findViewById(R.id.tv_param_sun_raise);
            holder.itemTvParamSunSet = convertView.findViewById(R.id.tv_param_sun_set);
            holder.itemTvParamSunJianBian = convertView.findViewById(R.id.tv_param_sun_jianbian);
            holder.itemTvParamW = convertView.findViewById(R.id.tv_param_w);
            holder.itemTvParamB = convertView.findViewById(R.id.tv_param_b);
            holder.itemTvParamG = convertView.findViewById(R.id.tv_param_g);
            holder.itemTvParamR = convertView.findViewById(R.id.tv_param_r);
            holder.itemIvBtnSceneEdit = convertView.findViewById(R.id.item_iv_btn_scene_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Scene scene = (Scene) getItem(position);
        holder.itemTvSceneName.setText(scene.getName());
        // Blanking the icon first keeps a reused row from showing the previous scene's picture
        // while the new one loads.
        holder.itemRivSceneImage.setImageBitmap(null);
        // A remote icon URI takes priority over the built-in icon index.
        if (null != scene.getIconUri()) {
            GlideApp.with(convertView.getContext())
                    .load(scene.getIconUri())
                    .encodeQuality(70)
                    .placeholder(R.mipmap.ic_avatar_default)
                    .error(R.mipmap.ic_avatar_default)
                    .into(holder.itemRivSceneImage);
        } else {
            // Cancels a load still pending from the scene this row showed before.
            GlideApp.with(convertView.getContext()).clear(holder.itemRivSceneImage);
            // An index outside the array, such as -1, leaves the icon blank rather than throwing.
            if (scene.getBuiltinIconIndex() >= 0 && scene.getBuiltinIconIndex() < Constants.builtInSceneIcons.length) {
                holder.itemRivSceneImage.setImageResource(Constants.builtInSceneIcons[scene.getBuiltinIconIndex()]);
            }
        }
        // The summary is hidden first and shown only when the scene has a Param1, so recycled rows
        // do not keep another scene's values.
        holder.itemLlSceneParamContainer.setVisibility(View.GONE);
        Param1 param1 = scene.getParam1();
        if (null != param1) {
            holder.itemLlSceneParamContainer.setVisibility(View.VISIBLE);
            holder.itemTvParamSunRaise.setText(StringUtils.minuteToString(param1.getStartMinute()));
            holder.itemTvParamSunSet.setText(StringUtils.minuteToString(param1.getEndMinute()));
            // With String.format, a gradient of 30 shows as "30m" and a W percent of 75 shows as
            // "75%".
            holder.itemTvParamSunJianBian.setText(String.format("%dm", param1.getGradientMinute()));
            holder.itemTvParamW.setText(String.format("%d%%", param1.getRealWPercent()));
            holder.itemTvParamB.setText(String.format("%d%%", param1.getRealBPercent()));
            holder.itemTvParamG.setText(String.format("%d%%", param1.getRealGPercent()));
            holder.itemTvParamR.setText(String.format("%d%%", param1.getRealRPercent()));
        }
        // The default background is restored and the blurred image hidden on every bind before the
        // highlight rules run.
        holder.itemSceneBg.setBackgroundResource(R.drawable.bg_item_scene);
        holder.itemSceneRivImageBg.setVisibility(View.GONE);
        // Cancels a background load still pending from the scene this row showed before.
        GlideApp.with(convertView.getContext()).clear(holder.itemSceneRivImageBg);
        // A built-in last scene is matched by icon index, and the row must also have id 0. A
        // custom last scene is matched by scene id. For example, built-in last scene 2 highlights
        // the row whose builtinIconIndex is 2 and whose id is 0.
        if (lastSceneId != -1) {
            if (isLastSceneBuiltin) {
                if ((lastSceneId == scene.getBuiltinIconIndex()) && scene.getId() == 0) {
                    // The blur background is picked by lastSceneId itself, which stands in for the
                    // icon index in the built-in case.
                    holder.itemSceneBg.setBackgroundResource(Constants.builtInSceneBlurIcons[lastSceneId]);
                    holder.itemSceneRivImageBg.setVisibility(View.GONE);
                }
            } else {
                if (lastSceneId == scene.getId()) {
                    if (scene.getIconUri() != null) {
                        // The bitmap is loaded at original size for the background. The view stays
                        // hidden until the bitmap arrives, so a pending or failed load shows only
                        // the default background.
                        GlideApp.with(convertView.getContext())
                                .asBitmap()
                                .load(scene.getIconUri())
                                .encodeQuality(80)
                                .placeholder(R.mipmap.ic_avatar_default)
                                .error(R.mipmap.ic_avatar_default)
                                .override(Target.SIZE_ORIGINAL)
                                .into(new BitmapImageViewTarget(holder.itemSceneRivImageBg) {
                                    // This replaces the target's default handling, so the view is
                                    // made visible and filled only once a decoded bitmap is ready,
                                    // and the transition is not used.
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        holder.itemSceneRivImageBg.setVisibility(View.VISIBLE);
                                        holder.itemSceneRivImageBg.setImageBitmap(resource);
                                    }
                                });
                    } else if (scene.getBuiltinIconIndex() >= 0
                            && scene.getBuiltinIconIndex() < Constants.builtInSceneBlurIcons.length) {
                        // A custom scene with no icon URI but a valid built-in index is
                        // highlighted with that index's blur background.
                        holder.itemSceneBg.setBackgroundResource(Constants.builtInSceneBlurIcons[scene.getBuiltinIconIndex()]);
                        holder.itemSceneRivImageBg.setVisibility(View.GONE);
                    }
                }
            }
        }
        holder.itemIvBtnSceneEdit.setVisibility(View.GONE);
        // The edit button appears only for scenes that are not built-in, and only while edit mode
        // is on.
        if (!scene.isBuiltIn() && showSceneEditBtn) {
            holder.itemIvBtnSceneEdit.setVisibility(View.VISIBLE);
        }
        // The tag and the listener are set even when the button is hidden. The tag lets the shared
        // listener find the scene behind the tapped button.
        holder.itemIvBtnSceneEdit.setTag(R.id.tag_obj_scene, scene);
        holder.itemIvBtnSceneEdit.setOnClickListener(itemSceneClickListener);
        return convertView;
    }

    private static class ViewHolder {
        FrameLayout itemSceneBg;
        TextView itemTvSceneName;
        RoundedImageView itemRivSceneImage;
        LinearLayout itemLlSceneParamContainer;
        RoundedImageView itemSceneRivImageBg;
        TextView itemTvParamSunRaise;
        TextView itemTvParamSunSet;
        TextView itemTvParamSunJianBian;
        TextView itemTvParamW;
        TextView itemTvParamB;
        TextView itemTvParamG;
        TextView itemTvParamR;
        ImageView itemIvBtnSceneEdit;
    }
}
