/*
 * Shows one gossip as a full-screen card with a timed countdown, and lets the user pass it on,
 * report its owner, or delete it in view-only mode. setGossip must run before onCreateView, which
 * fills the text, tags, background and countdown from the item and returns null when no item was
 * set. The countdown runs on a shared Handler in 250 ms ticks stored in count, with four ticks per
 * displayed second. pause and resume toggle the stop flag, and touches, the report dialog and the
 * pass-it-on result pause or restart it. Network actions post form parameters with Ion and read a
 * success flag from the response.
 */
package com.quamedor.gossiphub.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.activity.HomeScreen;
import com.quamedor.gossiphub.activity.MyGossipDetail;
import com.quamedor.gossiphub.activity.PassItOnScreen;
import com.quamedor.gossiphub.activity.ViewGossipScreen;
import com.quamedor.gossiphub.base.BaseGossipFragment;
import com.quamedor.gossiphub.element.CustomTextView;
import com.quamedor.gossiphub.element.GossipsPager;
import com.quamedor.gossiphub.model.GossipItem;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.List;

public class GossipFragment extends BaseGossipFragment implements View.OnClickListener{

  /**
   * Read once when the fragment object is built, so a user id stored later is not seen here. An
   * empty string is the fallback.
   */
  private final String USER_ID = PreferenceUtils.getString("userId", "");

  @Bind(R.id.txtTagsLeft) TextView txtTagsLeft;
  @Bind(R.id.txtTagsRight) TextView txtTagsRight;
  @Bind(R.id.txtOther) TextView txtOther;
  @Bind(R.id.txtDaysLeft) TextView txtDaysLeft;
  @Bind(R.id.txtContent) CustomTextView txtContent;
  @Bind(R.id.holdingLayout) View holdingLayout;
  @Bind(R.id.imgBackground) ImageView imgBackground;

  @Bind(R.id.countDownLayout) View countDownLayout;
  @Bind(R.id.imgCountDown) ImageView imgCountDown;
  @Bind(R.id.txtCountDown) TextView txtCountDown;

  @Bind(R.id.imgTags) ImageView imgTags;
  @Bind(R.id.imgPio) ImageView imgPio;
  @Bind(R.id.imgReport) ImageView imgReport;

  private GossipItem item;
  private boolean viewOnly;
  /**
   * Counts remaining quarter-second ticks, not seconds. onCreateView sets it to the configured
   * seconds times four.
   */
  private int count;
  private Handler handler = new Handler();
  /**
   * Set by pause and read by each tick. A tick that sees it true does not schedule the next one.
   */
  private boolean stop = false;
  /**
   * Kept in a field so the cancel listener, the No button and the request callback all close the
   * same dialog.
   */
  private AlertDialog reportDialog;

  /**
   * Request code that onActivityResult matches to handle the pass-it-on screen's result.
   */
  public static final int RC_PASS_IT_ON = 1001;

  /**
   * Call this before the fragment's view is created. With viewOnly true, the card shows a delete
   * button instead of the countdown and pass-it-on action.
   */
  public void setGossip(GossipItem item, boolean viewOnly) {
    this.item = item;
    this.viewOnly = viewOnly;
  }

  public void setGossip(GossipItem item) {
    this.item = item;
    this.viewOnly = false;
  }

  public GossipItem getGossip() {
    return item;
  }

  @OnClick(R.id.imgReport)
  public void onReport() {
    // Pauses the countdown so the gossip does not expire while the dialog is open. Only cancelling
    // the dialog resumes it.
    pause();
    Activity context = getActivity();
    reportDialog = new AlertDialog.Builder(context).create();
    View view = View.inflate(context, R.layout.report_layout, null);
    reportDialog.setView(view);
    // All three buttons route to this fragment's onClick, which tells them apart by view id.
    view.findViewById(R.id.txtYes).setOnClickListener(this);
    view.findViewById(R.id.txtYesBlock).setOnClickListener(this);
    view.findViewById(R.id.txtNo).setOnClickListener(this);
    reportDialog.setCanceledOnTouchOutside(true);
    reportDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // Dismiss does not fire this listener, so only a cancel (outside touch, back key or the No
        // button) resumes the countdown.
        if (reportDialog != null)
        {
          reportDialog.dismiss();
          resume();
        }
      }
    });
    reportDialog.show();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Both yes buttons share one request path, and blockReport decides which endpoint and
      // parameters are used.
      case R.id.txtYes:
        // no break;
      case R.id.txtYesBlock:
        final boolean blockReport = (view.getId() == R.id.txtYesBlock);
        // Blocking reports the gossiper by owner id. A plain report updates this gossip's status
        // with the report action.
        String actionUrl = (blockReport ? Api.ReportGossiper.URL : Api.UpdateStatus.URL);
        Activity context = getActivity();
        Builders.Any.B request = Ion.with(context).load(actionUrl).noCache();
        String gossiperId = String.valueOf(item.ownerId);
        if (blockReport) {
          request.setBodyParameter("userId", USER_ID);
          request.setBodyParameter("gossiperId", gossiperId);
        } else {
          request.setBodyParameter("userId", USER_ID);
          request.setBodyParameter("gossipId", String.valueOf(item.id));
          String reportAction = Api.UpdateStatus.ACTION.REPORT.action;
          request.setBodyParameter("action", reportAction);
        }
        request.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
          @Override
          public void onCompleted(Exception e, JsonObject result) {
            // A transport error, empty result, missing response or false success leaves the dialog
            // open and the countdown paused.
            if (e == null && result != null) {
              JsonObject response = Api.getResponse(result);
              if (response != null) {
                boolean success = response.getAsJsonPrimitive("success").getAsBoolean();
                if (success) {
                  Activity activity = getActivity();
                  // The host is told the owner id and whether this was a block, but only when it
                  // is a HomeScreen.
                  if (activity instanceof HomeScreen) {
                    ((HomeScreen) activity).onReport(item.ownerId, blockReport);
                  }
                  // Uses dismiss rather than cancel, so the cancel listener does not resume the
                  // countdown of a reported gossip.
                  if (reportDialog != null) {
                    reportDialog.dismiss();
                  }
                }
              }
            }
          }
        });
        break;
      // Cancel goes through the cancel listener, which dismisses the dialog and resumes the
      // countdown.
      case R.id.txtNo:
        if (reportDialog != null) {
          reportDialog.cancel();
        }
        break;
    }
  }

  @OnClick(R.id.imgPio)
  public void onPassItOn(View view) {
    final Activity mActivity = getActivity();
    // In view-only mode the same button deletes the gossip after a confirmation.
    if (viewOnly) {
      new AlertDialog.Builder(mActivity)
          .setMessage(R.string.msg_delete_gossips_confirm)
          .setNegativeButton(R.string.cancel, null)
          .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Builders.Any.B request = Ion.with(mActivity).load(Api.UpdateStatus.URL).noCache();
              String action = Api.UpdateStatus.ACTION.DELETE.action;
              request.setBodyParameter("action", action);
              // The delete request reads the user id fresh from preferences rather than using the
              // USER_ID field.
              String userId = PreferenceUtils.getUserId();
              request.setBodyParameter("userId", userId);
              String gossipsId = String.valueOf(item.id);
              request.setBodyParameter("gossipId", gossipsId);
              request.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                  Log.e("Delete", "" + result);
                  if (e == null && result != null)
                  {
                    JsonObject response = Api.getResponse(result);
                    if (response != null) {
                      boolean success = response.getAsJsonPrimitive("success").getAsBoolean();
                      // Only a MyGossipDetail host is sent back to its list; other hosts get no
                      // follow-up.
                      if (success && mActivity instanceof MyGossipDetail)
                      {
                        ((MyGossipDetail) mActivity).backToList();
                      }
                    }
                  }
                }
              });
            }
          }).show();
    } else {
      // Passing on needs the gossip to be tagged with the user and more than one tick left, so a
      // card on its last tick cannot open the picker.
      if (item.withMe && count > 1) {
        // Clears any selection left over in the picker before opening it for this gossip.
        PassItOnScreen.clearSelected();
        Activity context = getActivity();
        if (context instanceof HomeScreen) {
          ((HomeScreen) context).setGotoActivity();
        }
        Intent intent = new Intent(context, PassItOnScreen.class);
        // The picker gets the gossip id and its current phones. Its result comes back to
        // onActivityResult under RC_PASS_IT_ON.
        intent.putExtra("extra_id", item.id);
        intent.putStringArrayListExtra("extra_phones", item.phones);
        startActivityForResult(intent, RC_PASS_IT_ON);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode)
    {
      case RC_PASS_IT_ON:
        switch (resultCode)
        {
          case Activity.RESULT_OK:
            // A missing extra_id yields -1, which skips every update. Result codes other than
            // RESULT_OK are ignored for this request.
            int gossipId = data.getIntExtra("extra_id", -1);
            if (gossipId != -1) {
              List<String> newTags = data.getStringArrayListExtra("extra_phones");
              String name = data.getStringExtra("extra_text");
              // Replaces the tag counts with the "passed to" text and the picked name, and marks
              // the gossip as no longer with the user.
              txtTagsLeft.setText("");
              txtTagsRight.setText(R.string.passed_to);
              txtOther.setText(name);
              item.withMe = false;
              imgPio.setImageResource(R.drawable.non_pio);
              // Resets the countdown to 40 ticks, which at 250 ms each is ten seconds.
              count = 40;
              resume();
              // We restore it after 2s
              handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  String tagsLeft = String.valueOf(item.tagsCount);
                  String tagsRight = getString(R.string.gossip_tags_others);
                  txtTagsLeft.setText(tagsLeft);
                  txtTagsRight.setText(tagsRight);
                  txtOther.setText("");
                }
              }, 2000);
              // Call add new tag
              String newTagsString = newTags.get(0);
              String sGossipId = String.valueOf(gossipId);
              updatePio(sGossipId, newTagsString);
            }
            break;
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  /**
   * Sends the pass-it-on to the server. The outcome is only logged, since the UI was already
   * updated before the call.
   */
  private void updatePio(String gossipId, String tag) {
    Builders.Any.B request = Ion.with(this).load(Api.PassItOn.URL).noCache();
    request.setBodyParameter("userId", USER_ID);
    request.setBodyParameter("gossipId", gossipId);
    request.setBodyParameter("newTaggedNumbers", tag);
    request.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
      @Override
      public void onCompleted(Exception e, JsonObject result) {
        if (e == null && result != null) {
          JsonObject response = Api.getResponse(result);
          if (response != null) {
            boolean success = response.getAsJsonPrimitive("success").getAsBoolean();
            if (success) {
              Log.e("PIO", "Success");
            }
          } else {
              Log.e("PIO", "Failure meta");
          }
        } else {
          Log.e("PIO", "Error");
        }
      }
    });
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Takes the context from container, so container must not be null here.
    final Context context = container.getContext();
    View view = View.inflate(context, R.layout.gossip_frame, null);
    // Without an item the fragment returns no view and binds no fields.
    if (item == null)
    {
      Log.e("Gossip Fragment", "Null data");
      view = null;
    } else {
      // Bind UI
      ButterKnife.bind(this, view);
      // Content
      txtContent.setText(item.content);
      // Setup report also
      String gossiperId = String.valueOf(item.ownerId);
      // Hides the report button on the user's own gossip by comparing the stored user id with the
      // owner id as text.
      String userId = PreferenceUtils.getUserId();
      if (userId != null && userId.equals(gossiperId))
      {
        imgReport.setVisibility(View.GONE);
      }
      // Background
        final Resources resources = context.getResources();
        int textColor, shadowColor;
        String url = Api.getImage(item.image);
      // With a background image the text is white with a dark shadow. Without one the colors swap
      // so the text stays readable on the plain background.
      if (url != null)
      {
        Ion.with(imgBackground).load(url);
        textColor = resources.getColor(R.color.white);
        shadowColor = resources.getColor(R.color.gu_black);
      }
      else
      {
        textColor = resources.getColor(R.color.gu_black);
        shadowColor = resources.getColor(R.color.white);
      }
      // Text UI
      txtContent.setFont(item.font);
      txtContent.setTextColor(textColor);
      // A 25-pixel shadow radius with no offset draws a glow around each letter.
      txtContent.setShadowLayer(25, 0, 0, shadowColor);
      // Days left
      String daysLeft = item.daysLeft == -1 ? getString(R.string.gossip_end) :
        getString(R.string.gossips_days_left, item.daysLeft, (item.daysLeft < 2) ? "" : "s");
      // The days text is the ended message when daysLeft is -1. Otherwise it is the number plus an
      // "s" only from 2 upward, so 0 and 1 stay singular.
      txtDaysLeft.setText(daysLeft);
      // Setup Tags
      String tagsLeft, tagsRight;
      // When withMe is true the count includes the user, so the right side counts the others. A
      // tagsCount of 1 shows nothing, 2 uses the single-other string, and 5 passes 4.
      if (item.withMe) {
        tagsLeft = context.getString(R.string.gossips_tags_me);
        switch (item.tagsCount) {
          case 1:
            tagsRight = "";
            break;
          case 2:
            tagsRight = context.getString(R.string.gossip_tags_right_1);
            break;
          default:
            tagsRight = context.getString(R.string.gossip_tags_right, item.tagsCount - 1);
            break;
        }
      } else {
        // For a gossip not with the user the full count is shown, with the singular string when it
        // is 1.
        tagsLeft = String.valueOf(item.tagsCount);
        tagsRight = context.getString(
            (item.tagsCount == 1) ?
                R.string.gossip_tags_others_1 :
                R.string.gossip_tags_others
        );
      }
      txtTagsLeft.setText(tagsLeft);
      txtTagsRight.setText(tagsRight);
      // Count down or delete
      if (viewOnly)
      {
        // setup delete button
        countDownLayout.setVisibility(View.INVISIBLE);
        // The countdown is hidden, and the pass-it-on image becomes the delete button that
        // onPassItOn handles in this mode.
        imgPio.setImageResource(R.drawable.delete_gossip_bar);
      } else {
        // Start count down animation
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.infinity_rotate);
        imgCountDown.startAnimation(animation);
        // Set image for pio
        imgPio.setImageResource(item.withMe ? R.drawable.pio_button : R.drawable.non_pio);
        // Holding a finger on the card pauses the countdown and stops the spinner; lifting the
        // finger or a cancelled gesture resumes both. Returning true keeps the rest of the gesture
        // coming to this listener.
        holdingLayout.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            Log.e("Action", "" + action);
            switch (action)
            {
              case MotionEvent.ACTION_DOWN:
                pause();
                imgCountDown.clearAnimation();
                break;
              case MotionEvent.ACTION_UP:
                // no break;
              case MotionEvent.ACTION_CANCEL:
                resume();
                imgCountDown.startAnimation(animation);
                break;
            }
            return true;
          }
        });
      }
      // The configured lifetime in seconds (10 by default) is shown, then turned into ticks, so 10
      // seconds gives 40 ticks of 250 ms. This also runs in view-only mode.
      count = PreferenceUtils.getInt("gossipLifeSeconds", 10);
      txtCountDown.setText(String.valueOf(count));
      count = count * 4;
    }
    return view;
  }

  /**
   * Only sets the flag. A tick already queued still runs once and decrements count, then stops
   * rescheduling.
   */
  public void pause() {
    stop = true;
  }

  public void resume() {
    // Does nothing unless a pause is in effect and ticks remain, so a running countdown is never
    // started twice.
    if (count > 0 && stop) {
      stop = false;
      handler.removeCallbacksAndMessages(this); // the tick still pending from before the pause
      beginCountDown();
    }
  }

  /**
   * Schedules one tick 250 ms ahead, tagged with this fragment so resume can remove it. Each tick
   * schedules the next one while stop is false.
   */
  public void beginCountDown() {
    handler.postAtTime(new Runnable() {
      @Override
      public void run() {
        count--;
        // On the last tick the tag and pass-it-on images switch to their expired state and the
        // host moves on. A pager host goes to the next item at this fragment's position, and a
        // ViewGossipScreen host finishes.
        if (count <= 0) {
          imgTags.setVisibility(View.INVISIBLE);
          imgPio.setImageResource(R.drawable.non_pio);
          // To next one
          Activity context = getActivity();
          // Gossip Pager
          if (context instanceof GossipsPager.GotoNext) {
            ((GossipsPager.GotoNext) context).gotoNext(position);
          }
          // View gossip
          else if (context instanceof ViewGossipScreen) {
            context.finish();
          }
        }
        else {
          // The displayed number changes every fourth tick. For example, count 36 shows 9, and 37
          // to 39 leave the previous value on screen.
          if ((count % 4 == 0) && txtCountDown != null) {
            String sCountDown = String.valueOf(count / 4);
            txtCountDown.setText(sCountDown);
          }
          // Once stopped, no new tick is posted until resume runs.
          if (!stop) {
            beginCountDown();
          }
        }
      }
    }, this, SystemClock.uptimeMillis() + 250);
  }

}
