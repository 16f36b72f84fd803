/*
 * Connects MusicDeviceActivity to its layout. The constructors look up eleven views by id under a
 * root view, cast each one to its declared class and store it in the matching activity field.
 * unbind later sets every one of those fields back to null. Between the two steps the binding
 * holds the activity in target, and that field also shows whether unbind has already run.
 */
package com.telsanex.v5.device.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.v5.R;

public class MusicDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads a null here as a second call.
   */
  private MusicDeviceActivity target;

  @UiThread
  public MusicDeviceActivity_ViewBinding(MusicDeviceActivity target) {
    // Binds against the window's decor view, so every id must already be in the activity's
    // inflated content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicDeviceActivity_ViewBinding(MusicDeviceActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent under source or the view is not of the given class.
    // The quoted text names the field in that error.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb_music, "field 'mTb'", CommonTabLayout.class);
    target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'tvMusic'", TextView.class);
    target.rvMusicMode = Utils.findRequiredViewAsType(source, R.id.rv_music_mode, "field 'rvMusicMode'", RecyclerView.class);
    target.sbSound = Utils.findRequiredViewAsType(source, R.id.sb_music, "field 'sbSound'", SeekBar.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tv_seek, "field 'tvSeek'", TextView.class);
    target.ivMute = Utils.findRequiredViewAsType(source, R.id.iv_music_sound, "field 'ivMute'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_music_play, "field 'ivPlay'", ImageView.class);
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'ivPower'", ImageView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", TextView.class);
    target.tvPervious = Utils.findRequiredViewAsType(source, R.id.iv_music_pervious, "field 'tvPervious'", ImageView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.iv_music_next, "field 'tvNext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicDeviceActivity target = this.target;
    // A repeated unbind fails here rather than clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first, so any later unbind call sees null and throws.
    this.target = null;

    target.mTb = null;
    target.tvMusic = null;
    target.rvMusicMode = null;
    target.sbSound = null;
    target.tvSeek = null;
    target.ivMute = null;
    target.ivPlay = null;
    target.ivPower = null;
    target.tvPower = null;
    target.tvPervious = null;
    target.tvNext = null;
  }
}
