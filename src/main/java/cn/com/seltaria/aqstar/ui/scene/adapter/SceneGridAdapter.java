/*
 * Shows one page of at most nine scenes, cut from a list shared with the pager, in a grid. The
 * constructor stores the full list and the page index, then calls onSourceScenesChanged, which
 * takes the slice page*9 up to page*9+9 as a view of that list. getView binds each cell's name,
 * icon and optional edit button, and tags the cell and button with the scene so the shared click
 * listeners can read it. The pager calls onSourceScenesChanged again whenever the list or edit
 * mode changes.
 */
package cn.com.seltaria.aqstar.ui.scene.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.GlideApp;
import cn.com.seltaria.aqstar.api.bean.Scene;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Collections;
import java.util.List;

public class SceneGridAdapter extends BaseAdapter {
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener onLongClickListener;
    private View.OnCreateContextMenuListener onCreateContextMenuListener;

    /**
     * When true, scenes that are not built in get a visible edit button in getView.
     */
    private boolean showEdit;

    private int page;
    private List<Scene> scenes;
    /**
     * Full list shared with the pager. scenes is a subList view of it, so after structural changes
     * onSourceScenesChanged must run before the next read.
     */
    private List<Scene> sources;


    public SceneGridAdapter(List<Scene> sources, int page,
                            View.OnClickListener onClickListener,
                            View.OnLongClickListener onLongClickListener,
                            View.OnCreateContextMenuListener cl) {
        this.sources = sources;
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
        this.onCreateContextMenuListener = cl;
        this.page = page;
        onSourceScenesChanged(false);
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
        // The position doubles as the id, so ids are not stable across reslicing.
        return position;
    }

    /**
     * Example: with 20 sources, page 2 gives start 18 and limit min(27, 20) = 20, so two scenes.
     * Page 3 starts at 27 >= 20 and gets the empty list.
     */
    public void onSourceScenesChanged(boolean editable) {
        showEdit = editable;
        int sourceSize = sources.size();

        // This also covers an empty source list, where every page, page 0 included, is empty.
        if (page * 9 >= sourceSize) {
            scenes = Collections.emptyList();
            notifyDataSetChanged();
            return;
        }
        int start = page * 9;
        int limit = Math.min(start + 9, sources.size());
        scenes = sources.subList(start, limit);
        notifyDataSetChanged();
    }

    /**
     * Sets the flag without notifying, so it only affects views bound afterwards.
     */
    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_scene, null)
            ;
            viewHolder = new ViewHolder();
            viewHolder.itemTvSceneName = convertView.findViewById(R.id.item_tv_scene_name);
            viewHolder.itemIvSceneIcon = convertView.findViewById(R.id.item_riv_scene_image);
            viewHolder.itemIvSceneEdit = convertView.findViewById(R.id.item_iv_btn_scene_edit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Scene scene = (Scene) getItem(position);

        viewHolder.itemTvSceneName.setText(scene.getName());
        // Clears the recycled cell's old image first, so a scene with no icon does not show
        // another scene's picture.
        viewHolder.itemIvSceneIcon.setImageBitmap(null);
        // An icon URI takes precedence over the built-in index. With no URI and a negative index
        // the icon stays blank.
        if (scene.getIconUri() != null) {
            GlideApp.with(convertView.getContext())
                    .load(scene.getIconUri())
                    .encodeQuality(70)
                    .placeholder(R.mipmap.ic_avatar_default)
                    .error(R.mipmap.ic_avatar_default)
                    .into(viewHolder.itemIvSceneIcon);
        } else if (scene.getBuiltinIconIndex() >= 0) {
            // The index must lie inside Constants.builtInSceneIcons, or this throws.
            viewHolder.itemIvSceneIcon.setImageResource(Constants.builtInSceneIcons[scene.getBuiltinIconIndex()]);
        }

        // Built-in scenes never get an edit button, even in edit mode.
        if (showEdit && !scene.isBuiltIn()) {
            viewHolder.itemIvSceneEdit.setVisibility(View.VISIBLE);
            viewHolder.itemIvSceneEdit.setTag(R.id.tag_obj_scene, scene);
            viewHolder.itemIvSceneEdit.setOnClickListener(onClickListener);
        } else {
            viewHolder.itemIvSceneEdit.setVisibility(View.GONE);
        }

        // Stored under a key so it does not overwrite the ViewHolder kept in the plain tag.
        convertView.setTag(R.id.tag_obj_scene, scene);

        // The cell and the edit button share onClickListener. Both carry the scene under
        // tag_obj_scene, so the clicked view is the only difference.
        convertView.setOnClickListener(onClickListener);
        convertView.setOnLongClickListener(onLongClickListener);

        return convertView;
    }

    private static class ViewHolder {
        TextView itemTvSceneName;
        ImageView itemIvSceneEdit;
        RoundedImageView itemIvSceneIcon;
    }
}
