/*
 * Binds FCClassRoomActivity's scribbleView field to its view by id, throwing if the view is
 * missing or of another type, and unbind clears the field once.
 */
package com.cytato.liveclass.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytato.liveclass.R;
import com.cytato.liveclass.scribble.view.ScribbleView;

public class FCClassRoomActivity_ViewBinding implements Unbinder {
  private FCClassRoomActivity target;

  public FCClassRoomActivity_ViewBinding(FCClassRoomActivity target) {
    // With only the activity given, the view is searched from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FCClassRoomActivity_ViewBinding(FCClassRoomActivity target, View source) {
    this.target = target;

    target.scribbleView = Utils.findRequiredViewAsType(source, R.id.scribbleView, "field 'scribbleView'", ScribbleView.class);
  }

  @Override
  public void unbind() {
    FCClassRoomActivity target = this.target;
    // Clearing target below makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scribbleView = null;
  }
}
