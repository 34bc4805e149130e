/* Stand-in for the styled dialog library, which no registry here serves: only the members this app calls. */
package s2;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/** A dialog with a coloured header, a description and two buttons. */
public class b_2 {
    private b_2() {
    }

    /** Builds the dialog; each button callback gets the dialog. */
    public static class b_3 {
        private final Activity activity;
        private final AlertDialog.Builder builder;
        private String title = "";
        private t2.b_2 style = t2.b_2.HEADER_WITH_ICON;
        private int headerColor;
        private boolean animated;
        private String positiveText, negativeText;

        public b_3(Activity activity) {
            this.activity = activity;
            builder = new AlertDialog.Builder(activity);
        }

        /** Whether a tap outside or back closes the dialog. */
        public b_3 m(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Title. */
        public b_3 k(String title) {
            this.title = title;
            return this;
        }

        /** Whether the dialog opens and closes with the dialog animation. */
        public b_3 n(boolean animated) {
            this.animated = animated;
            return this;
        }

        /** Header style. */
        public b_3 j(t2.b_2 style) {
            this.style = style;
            return this;
        }

        /** Header colour resource. */
        public b_3 g(int colorRes) {
            headerColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /** Description. */
        public b_3 f(String description) {
            builder.setMessage(description);
            return this;
        }

        /** Positive button text. */
        public b_3 i(String text) {
            positiveText = text;
            return this;
        }

        /** Positive button callback. */
        public b_3 c(DialogInterface.OnClickListener callback) {
            builder.setPositiveButton(positiveText, callback);
            return this;
        }

        /** Negative button text. */
        public b_3 h(String text) {
            negativeText = text;
            return this;
        }

        /** Negative button callback. */
        public b_3 b(DialogInterface.OnClickListener callback) {
            builder.setNegativeButton(negativeText, callback);
            return this;
        }

        /** Shows the dialog. */
        public AlertDialog l() {
            int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
            TextView header = new TextView(activity);
            header.setBackgroundColor(headerColor);
            header.setTextColor(0xFFFFFFFF);
            header.setTextSize(20);
            header.setGravity(Gravity.CENTER);
            header.setPadding(padding, padding, padding, padding);
            header.setText(style == t2.b_2.HEADER_WITH_TITLE ? title : "");
            AlertDialog dialog = builder.setCustomTitle(header).create();
            if (animated) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            dialog.show();
            return dialog;
        }
    }
}
