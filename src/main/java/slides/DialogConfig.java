/*
 * An immutable slide built through the nested builder. Each builder setter stores one value and
 * returns the builder for chaining, and build copies every value into a new DialogConfig. Any
 * value left unset stays 0, false or null. AppBaseActivity reads a null permission as nothing to
 * ask for, and a null listener as a plain move to the next slide.
 */
package slides;

import android.view.View;

/** One intro slide: its texts, image, colours, button and the permission its button asks for. */
public class DialogConfig {
    /**
     * Resource ids: strings for title, description and buttonLabel, a drawable for image, and
     * colours for background and backgroundDark.
     */
    public final int title, description, image, background, backgroundDark, buttonLabel;
    public final boolean scrollable;
    public final String permission;
    public final View.OnClickListener buttonClickListener;

    /**
     * Private, so instances come only from build; the values are copied into final fields, so
     * setter calls made after build do not change an earlier config.
     */
    private DialogConfig(DialogConfigBuilder builder) {
        title = builder.title;
        description = builder.description;
        image = builder.image;
        background = builder.background;
        backgroundDark = builder.backgroundDark;
        buttonLabel = builder.buttonLabel;
        scrollable = builder.scrollable;
        permission = builder.permission;
        buttonClickListener = builder.buttonClickListener;
    }

    public static class DialogConfigBuilder {
        private int title, description, image, background, backgroundDark, buttonLabel;
        private boolean scrollable;
        private String permission;
        private View.OnClickListener buttonClickListener;

        public DialogConfigBuilder title(int title) {
            this.title = title;
            return this;
        }

        public DialogConfigBuilder description(int description) {
            this.description = description;
            return this;
        }

        public DialogConfigBuilder image(int image) {
            this.image = image;
            return this;
        }

        public DialogConfigBuilder background(int background) {
            this.background = background;
            return this;
        }

        public DialogConfigBuilder backgroundDark(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        /**
         * Only shows or hides the description's vertical scroll bar; the text area scrolls either
         * way.
         */
        public DialogConfigBuilder scrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        public DialogConfigBuilder buttonLabel(int buttonLabel) {
            this.buttonLabel = buttonLabel;
            return this;
        }

        public DialogConfigBuilder buttonClickListener(View.OnClickListener buttonClickListener) {
            this.buttonClickListener = buttonClickListener;
            return this;
        }

        /**
         * Checked when the slide's button is pressed and, if not granted, requested before the
         * slide goes on.
         */
        public DialogConfigBuilder permission(String permission) {
            this.permission = permission;
            return this;
        }

        public DialogConfig build() {
            return new DialogConfig(this);
        }
    }
}
