/*
 * Builds two custom dialogs. Each one shows an empty AlertDialog, replaces its window content with
 * a layout, then wires the buttons found in that window. The confirm dialog dismisses itself and
 * then relays its two buttons to a DialogClickListener. The rating dialog moves through stages:
 * first the stars, then either the store page for a rating of 5 or a feedback box, with the OK
 * button's label recording which stage the dialog is in.
 */
package timon.group.dict.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import timon.group.learnenglish.R;

public class DialogUtils {

    /**
     * The layout is installed only after show, and every view is then looked up in that window.
     * The positive button calls listener.onClickOther. Both buttons dismiss before notifying, so
     * the listener runs with the dialog already closed. If the dialog is cancelable and closed by
     * back or an outside tap, neither listener method runs.
     */
    public static AlertDialog showConfirmDialog(final Context context, boolean cancelable,
                                                final String titleDown, final String message, String positiveButton, String negativeButton, final DialogClickListener listener) {

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(cancelable);

        dialog.show();
        final Window window = dialog.getWindow();
        // The transparent background lets the layout draw its own shape without the default dialog
        // frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_comfirm);

        Button btnOk = (Button) window.findViewById(R.id.btnOK);
        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);

        btnOk.setText(positiveButton);
        btnCancel.setText(negativeButton);

        TextView tvQuestion = (TextView) window.findViewById(R.id.tvQuestion);
        // The message goes through TextViewUtils as HTML, while the title text below is set as
        // plain text.
        TextViewUtils.setHtmlText(tvQuestion, message);

        TextView tvDown = (TextView) window.findViewById(R.id.txtdown);
        tvDown.setText(titleDown);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClickOther();


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClickCancel();
            }
        });

        return dialog;
    }

    public static AlertDialog showRateDialog(final Context context) {

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);

        dialog.show();
        final Window window = dialog.getWindow();
        // Clearing these flags lets the EditText in the custom layout take focus and show the soft
        // keyboard inside the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_rate);

        final Button btnOK = (Button) window.findViewById(R.id.btnOK);
        final Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
        final AppCompatRatingBar ratingBar = (AppCompatRatingBar) window.findViewById(R.id.ratingBar);
        final EditText edtFeedback = (EditText) window.findViewById(R.id.edtFeedback);
        final TextView tvQuestion = (TextView) window.findViewById(R.id.tvQuestion);

        tvQuestion.setText(context.getString(R.string.enjoying_timon));
        // Stage one shows only the question and the stars. The buttons stay hidden until the user
        // sets a rating.
        edtFeedback.setVisibility(View.GONE);

        btnOK.setText(context.getString(R.string.submit));
        btnCancel.setText(context.getString(R.string.cancel));
        btnOK.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);

        ratingBar.setOnRatingBarChangeListener(new AppCompatRatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Checking fromUser means programmatic rating changes never reveal the buttons.
                if (fromUser) {
                    btnOK.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tints three star layers. If the drawable is not a LayerDrawable or lacks those layers,
        // the exception is swallowed and the default colors remain.
        try {
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.ratingbar), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.ratingbar), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(3).setColorFilter(context.getResources().getColor(R.color.ratingbar), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ex) {

        }
        edtFeedback.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the feedback is longer than 5 characters, Cancel reads Discard, and it does
                // not switch back if the text is deleted.
                if (edtFeedback.getText().toString().length() > 5) {
                    btnCancel.setText(context.getString(R.string.discard));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PREF_RATINGBAR is stored on every OK press, in either stage.
                PrefsHelper.putBoolean("PREF_RATINGBAR", true);
                // The label marks the stage. Example: rating 3, then Submit, shows the feedback
                // box and relabels the button Send; pressing Send logs the text and closes without
                // opening the store.
                if (btnOK.getText().toString().equalsIgnoreCase(context.getString(R.string.submit))) {
                    // A rating of exactly 5 skips feedback: the store opens and the dialog closes,
                    // and the relabel below still runs on the dismissed dialog.
                    if (ratingBar.getRating() == 5) {
                        AnalyticsLogger.logEventWithLabel("RATING_" + ratingBar.getRating(), "RATING_" + ratingBar.getRating() + "feedback", "RATING_" + ratingBar.getRating() + " == " + edtFeedback.getText().toString());
                        try {
                            // The market: URI opens the Play Store app. If no activity handles it,
                            // the https store page is opened instead.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
                        }
                        dialog.dismiss();
                    } else {
                        edtFeedback.setVisibility(View.VISIBLE);
                        tvQuestion.setText(context.getString(R.string.how_was_your_experience_with_timon));
                    }
                    btnOK.setText(context.getString(R.string.send));
                } else {
                    // The feedback is logged only when the box was shown, which happens only after
                    // a first-stage press with a rating other than 5.
                    if (edtFeedback.getVisibility() == View.VISIBLE) {
                        AnalyticsLogger.logEventWithLabel("RATING_" + ratingBar.getRating(), edtFeedback.getText().toString(), "RATING_" + ratingBar.getRating() + " == " + edtFeedback.getText().toString());
                    }
                    dialog.dismiss();
                    // A second-stage press reaches this branch only if the user raised the stars
                    // to 5 after the feedback box appeared. In that case the store is opened as
                    // well.
                    if (ratingBar.getRating() == 5) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
                        }
                    }
                }


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        return dialog;
    }
}
