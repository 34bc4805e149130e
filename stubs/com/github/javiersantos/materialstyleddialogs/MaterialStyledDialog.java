/* Stand-in for the MaterialStyledDialogs library, which no registry here serves: only the members this app calls. */
package com.github.javiersantos.materialstyleddialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.github.javiersantos.materialstyleddialogs.enums.Style;

/** A dialog with a coloured header, a description and two buttons. */
public class MaterialStyledDialog {
    private MaterialStyledDialog() {
    }

    /** Builds the dialog; each button callback gets the dialog. */
    public static class Builder {
        private final Activity activity;
        private final AlertDialog.Builder builder;
        private String title = "";
        private Style style = Style.HEADER_WITH_ICON;
        private int headerColor;
        private boolean animated;
        private String positiveText, negativeText;

        public Builder(Activity activity) {
            this.activity = activity;
            builder = new AlertDialog.Builder(activity);
        }

        /** Whether a tap outside or back closes the dialog. */
        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Title. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Whether the dialog opens and closes with the dialog animation. */
        public Builder withDialogAnimation(boolean animated) {
            this.animated = animated;
            return this;
        }

        /** Header style. */
        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        /** Header colour resource. */
        public Builder setHeaderColor(int colorRes) {
            headerColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /** Description. */
        public Builder setDescription(String description) {
            builder.setMessage(description);
            return this;
        }

        /** Positive button text. */
        public Builder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        /** Positive button callback. */
        public Builder onPositive(DialogInterface.OnClickListener callback) {
            builder.setPositiveButton(positiveText, callback);
            return this;
        }

        /** Negative button text. */
        public Builder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        /** Negative button callback. */
        public Builder onNegative(DialogInterface.OnClickListener callback) {
            builder.setNegativeButton(negativeText, callback);
            return this;
        }

        /** Shows the dialog. */
        public AlertDialog show() {
            int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
            TextView header = new TextView(activity);
            header.setBackgroundColor(headerColor);
            header.setTextColor(0xFFFFFFFF);
            header.setTextSize(20);
            header.setGravity(Gravity.CENTER);
            header.setPadding(padding, padding, padding, padding);
            header.setText(style == Style.HEADER_WITH_TITLE ? title : "");
            AlertDialog dialog = builder.setCustomTitle(header).create();
            if (animated) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            dialog.show();
            return dialog;
        }
    }
}
