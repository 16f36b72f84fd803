/*
 * Binds the views of an AmplifierActivity from a view hierarchy and routes their click and
 * long-click events to the activity's own onClick and onLongClick. The constructor looks up each
 * view by resource id and stores it in the activity's fields. For every view that gets a listener,
 * it also keeps its own private reference, so unbind can later detach that listener. Construct
 * once with the inflated layout, then call unbind exactly once; a second call throws because
 * target is already null.
 */
package com.telsanex.v5.device.AmplifierActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.seekBar.IndicatorSeekBar;
import com.telsanex.v5.R;

public class AmplifierActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private AmplifierActivity target;

  /**
   * Each viewXxx field keeps a view that carries a listener, because the activity's own field is
   * nulled before the listeners are removed; the ht_on and ht_off views have no activity field, so
   * viewOn and viewOff are their only references here.
   */
  private View viewSoundDown;

  private View viewSoundUp;

  private View viewMute;

  private View viewBtn1;

  private View viewBtn2;

  private View viewBtn3;

  private View viewBtn4;

  private View viewBtn5;

  private View viewBtn6;

  private View viewBtn7;

  private View viewBtn8;

  private View viewBtn9;

  private View viewBtn10;

  private View viewOn;

  private View viewOff;

  @UiThread
  public AmplifierActivity_ViewBinding(AmplifierActivity target) {
    // Searches the whole window from the decor view, so the activity's content must already be
    // set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AmplifierActivity_ViewBinding(final AmplifierActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws when the id is absent or the view has another type; the
    // quoted string only names the field in that error message.
    target.sbSound = Utils.findRequiredViewAsType(source, R.id.sb_music, "field 'sbSound'", IndicatorSeekBar.class);
    // A view that is both a field and a click target is looked up once and reused for the cast,
    // the stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.iv_sound_down, "field 'ivSoundDown' and method 'onClick'");
    target.ivSoundDown = Utils.castView(view, R.id.iv_sound_down, "field 'ivSoundDown'", ImageView.class);
    viewSoundDown = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable post has run on
    // the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click in this class goes to the same target.onClick, which must tell the buttons
        // apart by the view passed in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sound_up, "field 'ivSoundUp' and method 'onClick'");
    target.ivSoundUp = Utils.castView(view, R.id.iv_sound_up, "field 'ivSoundUp'", ImageView.class);
    viewSoundUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music_sound, "field 'ivMute' and method 'onClick'");
    target.ivMute = Utils.castView(view, R.id.iv_music_sound, "field 'ivMute'", ImageView.class);
    viewMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each of the ten rl_btn containers gets the same pair of click and long-click listeners,
    // stored in viewBtn1 to viewBtn10.
    view = Utils.findRequiredView(source, R.id.rl_btn1, "field 'rl1', method 'onClick', and method 'onLongClick'");
    target.rl1 = Utils.castView(view, R.id.rl_btn1, "field 'rl1'", RelativeLayout.class);
    viewBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Returns the activity's result unchanged; when it returns true, Android consumes the long
    // press and does not also deliver a click for it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn2, "field 'rl2', method 'onClick', and method 'onLongClick'");
    target.rl2 = Utils.castView(view, R.id.rl_btn2, "field 'rl2'", RelativeLayout.class);
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn3, "field 'rl3', method 'onClick', and method 'onLongClick'");
    target.rl3 = Utils.castView(view, R.id.rl_btn3, "field 'rl3'", RelativeLayout.class);
    viewBtn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn4, "field 'rl4', method 'onClick', and method 'onLongClick'");
    target.rl4 = Utils.castView(view, R.id.rl_btn4, "field 'rl4'", RelativeLayout.class);
    viewBtn4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn5, "field 'rl5', method 'onClick', and method 'onLongClick'");
    target.rl5 = Utils.castView(view, R.id.rl_btn5, "field 'rl5'", RelativeLayout.class);
    viewBtn5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn6, "field 'rl6', method 'onClick', and method 'onLongClick'");
    target.rl6 = Utils.castView(view, R.id.rl_btn6, "field 'rl6'", RelativeLayout.class);
    viewBtn6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn7, "field 'rl7', method 'onClick', and method 'onLongClick'");
    target.rl7 = Utils.castView(view, R.id.rl_btn7, "field 'rl7'", RelativeLayout.class);
    viewBtn7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn8, "field 'rl8', method 'onClick', and method 'onLongClick'");
    target.rl8 = Utils.castView(view, R.id.rl_btn8, "field 'rl8'", RelativeLayout.class);
    viewBtn8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn9, "field 'rl9', method 'onClick', and method 'onLongClick'");
    target.rl9 = Utils.castView(view, R.id.rl_btn9, "field 'rl9'", RelativeLayout.class);
    viewBtn9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn10, "field 'rl10', method 'onClick', and method 'onLongClick'");
    target.rl10 = Utils.castView(view, R.id.rl_btn10, "field 'rl10'", RelativeLayout.class);
    viewBtn10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // The ten labels are only assigned to fields; they have no listeners, so no private reference
    // is kept, and unbind just nulls the activity fields.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_btn1, "field 'tv1'", HelveticaTextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_btn2, "field 'tv2'", HelveticaTextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_btn3, "field 'tv3'", HelveticaTextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_btn4, "field 'tv4'", HelveticaTextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv_btn5, "field 'tv5'", HelveticaTextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv_btn6, "field 'tv6'", HelveticaTextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv_btn7, "field 'tv7'", HelveticaTextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv_btn8, "field 'tv8'", HelveticaTextView.class);
    target.tv9 = Utils.findRequiredViewAsType(source, R.id.tv_btn9, "field 'tv9'", HelveticaTextView.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv_btn10, "field 'tv10'", HelveticaTextView.class);
    // The on and off views are bound only for their clicks and are never exposed as activity
    // fields.
    view = Utils.findRequiredView(source, R.id.ht_on, "method 'onClick'");
    viewOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ht_off, "method 'onClick'");
    viewOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AmplifierActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a later unbind call hits the check above.
    this.target = null;

    // Nulling the activity's fields stops it from holding the view tree after unbinding.
    target.sbSound = null;
    target.ivSoundDown = null;
    target.ivSoundUp = null;
    target.ivMute = null;
    target.rl1 = null;
    target.rl2 = null;
    target.rl3 = null;
    target.rl4 = null;
    target.rl5 = null;
    target.rl6 = null;
    target.rl7 = null;
    target.rl8 = null;
    target.rl9 = null;
    target.rl10 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.tv10 = null;

    // The anonymous listeners capture target, so each one is removed, and then the stored view is
    // dropped. This breaks the link from the view back to the activity.
    viewSoundDown.setOnClickListener(null);
    viewSoundDown = null;
    viewSoundUp.setOnClickListener(null);
    viewSoundUp = null;
    viewMute.setOnClickListener(null);
    viewMute = null;
    // The rl_btn views had two listeners set, so both the click and long-click listeners are
    // cleared before the reference is dropped.
    viewBtn1.setOnClickListener(null);
    viewBtn1.setOnLongClickListener(null);
    viewBtn1 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2.setOnLongClickListener(null);
    viewBtn2 = null;
    viewBtn3.setOnClickListener(null);
    viewBtn3.setOnLongClickListener(null);
    viewBtn3 = null;
    viewBtn4.setOnClickListener(null);
    viewBtn4.setOnLongClickListener(null);
    viewBtn4 = null;
    viewBtn5.setOnClickListener(null);
    viewBtn5.setOnLongClickListener(null);
    viewBtn5 = null;
    viewBtn6.setOnClickListener(null);
    viewBtn6.setOnLongClickListener(null);
    viewBtn6 = null;
    viewBtn7.setOnClickListener(null);
    viewBtn7.setOnLongClickListener(null);
    viewBtn7 = null;
    viewBtn8.setOnClickListener(null);
    viewBtn8.setOnLongClickListener(null);
    viewBtn8 = null;
    viewBtn9.setOnClickListener(null);
    viewBtn9.setOnLongClickListener(null);
    viewBtn9 = null;
    viewBtn10.setOnClickListener(null);
    viewBtn10.setOnLongClickListener(null);
    viewBtn10 = null;
    viewOn.setOnClickListener(null);
    viewOn = null;
    viewOff.setOnClickListener(null);
    viewOff = null;
  }
}
