/*
 * Binds the layout_grid_scene layout, whose RelativeLayout root must contain a GridView with id
 * page_gv_scene; inflate creates the layout and passes it to bind, which finds that view or throws
 * a NullPointerException naming the missing id.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.seltaria.aqstar.R;

@SuppressWarnings("unused")
public final class LayoutGridSceneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView pageGvScene;

  private LayoutGridSceneBinding(@NonNull RelativeLayout rootView, @NonNull GridView pageGvScene) {
    this.rootView = rootView;
    this.pageGvScene = pageGvScene;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; when attachToParent is true the root is added with addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_grid_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridSceneBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below, with id holding the id that was not found.
    missingId: {
      id = R.id.page_gv_scene;
      GridView pageGvScene = ViewBindings.findChildViewById(rootView, id);
      if (pageGvScene == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new LayoutGridSceneBinding((RelativeLayout) rootView, pageGvScene);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
