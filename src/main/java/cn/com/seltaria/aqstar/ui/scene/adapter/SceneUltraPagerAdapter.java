/*
 * Splits the scene list into pages of nine, each page a GridView with its own SceneGridAdapter
 * over the same list. The adapters of pages that currently exist are kept in a set.
 * notifyDataSetChanged and the edit-button toggles use that set to reslice every page and push the
 * edit flag. destroyItem drops a page's adapter from the set when the pager removes it.
 */
package cn.com.seltaria.aqstar.ui.scene.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.Scene;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SceneUltraPagerAdapter extends PagerAdapter {
    private final List<Scene> sourceScenes;
    private boolean isMultiScr;

    private boolean showEdit;

    /**
     * Adapters of live pages only. Each is added in instantiateItem and removed in destroyItem
     * through the page view's tag.
     */
    private final Set<SceneGridAdapter> sceneGridAdapters = new HashSet<>();


    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private View.OnCreateContextMenuListener onCreateContextMenuListener;

    public SceneUltraPagerAdapter(boolean isMultiScr, List<Scene> sourceScenes,
                                  View.OnClickListener clickListener,
                                  View.OnLongClickListener longClickListener,
                                  View.OnCreateContextMenuListener cl) {
        this.isMultiScr = isMultiScr;
        this.sourceScenes = sourceScenes;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.onCreateContextMenuListener = cl;
    }

    @Override
    public int getCount() {
        // Ceiling division: 20 scenes give 20 / 9 = 2 with remainder 2, so 3 pages. 18 scenes give
        // exactly 2 pages, and an empty list gives 0.
        int resultPageNum = 0;
        int sourceSceneNum = sourceScenes.size();
        int mod = sourceSceneNum % 9;
        resultPageNum = (sourceSceneNum / 9);
        if (mod != 0) {
            resultPageNum++;
        }
        return resultPageNum;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Reslices every live page after the pager's own refresh and passes showEdit, so page
        // contents and button state change together.
        for (SceneGridAdapter adapter: sceneGridAdapters) {
            adapter.onSourceScenesChanged(showEdit);
        }
    }

    public void showEditBtn() {
        showEdit = true;
        notifyDataSetChanged();
    }

    public void hideEditBtn() {
        showEdit = false;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RelativeLayout item = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_grid_scene, null);
        GridView gridView = item.findViewById(R.id.page_gv_scene);
        item.setId(R.id.item_id);
        // position is the page index the grid adapter uses to pick its nine scenes.
        SceneGridAdapter adapter = new SceneGridAdapter(sourceScenes, position, clickListener, longClickListener, onCreateContextMenuListener);
        // The constructor resliced with editing off, so the current flag is applied here before
        // the grid first draws.
        adapter.setShowEdit(showEdit);
        gridView.setAdapter(adapter);
        sceneGridAdapters.add(adapter);
        container.addView(item);
        // This tag is how destroyItem finds which adapter to drop from the set.
        item.setTag(adapter);

        return  item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        RelativeLayout rl = (RelativeLayout) object;
        container.removeView(rl);
        sceneGridAdapters.remove(rl.getTag());
    }
}
