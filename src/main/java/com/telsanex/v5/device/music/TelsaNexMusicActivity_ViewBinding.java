/*
 * Twelve fields of TelsaNexMusicActivity are filled here. The six source tiles come through
 * findRequiredView as plain View, and the rest through findRequiredViewAsType with a cast to their
 * declared class. target stays set until unbind, which nulls all twelve fields and rejects any
 * later call.
 */
package com.telsanex.v5.device.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

/**
 * Binds the TelsaNexMusicActivity fields to views found under one root view, and clears them in
 * unbind.
 */
public class TelsaNexMusicActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null here is how a repeated unbind is detected.
   */
  private TelsaNexMusicActivity target;

  @UiThread
  public TelsaNexMusicActivity_ViewBinding(TelsaNexMusicActivity target) {
    // Uses the window's decor view as the root, so the activity's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TelsaNexMusicActivity_ViewBinding(TelsaNexMusicActivity target, View source) {
    this.target = target;

    // A missing id throws at once, with the quoted field text in the message, instead of leaving
    // the field null.
    target.vYuansheng = Utils.findRequiredView(source, R.id.v_yuansheng, "field 'vYuansheng'");
    target.vXiuxian = Utils.findRequiredView(source, R.id.v_xiuxian, "field 'vXiuxian'");
    target.vYinbin = Utils.findRequiredView(source, R.id.v_yinbin, "field 'vYinbin'");
    target.vWenxing = Utils.findRequiredView(source, R.id.v_wenxing, "field 'vWenxing'");
    target.vLangman = Utils.findRequiredView(source, R.id.v_langman, "field 'vLangman'");
    target.vBlue = Utils.findRequiredView(source, R.id.v_blue, "field 'vBlue'");
    // Typed lookups also throw when the view found is not of the given class.
    target.sbSound = Utils.findRequiredViewAsType(source, R.id.sb_music, "field 'sbSound'", SeekBar.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tv_seek, "field 'tvSeek'", TextView.class);
    target.ivMute = Utils.findRequiredViewAsType(source, R.id.iv_music_sound, "field 'ivMute'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_music_play, "field 'ivPlay'", ImageView.class);
    target.tvPervious = Utils.findRequiredViewAsType(source, R.id.iv_music_pervious, "field 'tvPervious'", ImageView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.iv_music_next, "field 'tvNext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TelsaNexMusicActivity target = this.target;
    // A second unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's fields no longer refer to these views.
    target.vYuansheng = null;
    target.vXiuxian = null;
    target.vYinbin = null;
    target.vWenxing = null;
    target.vLangman = null;
    target.vBlue = null;
    target.sbSound = null;
    target.tvSeek = null;
    target.ivMute = null;
    target.ivPlay = null;
    target.tvPervious = null;
    target.tvNext = null;
  }
}
