/* Stand-in for the MaterialStyledDialogs library, which no registry here serves: only the members this app calls. */
package com.github.javiersantos.materialstyleddialogs.enums;

/** Dialog styles: the header shows only its colour, or also the title. */
public enum Style {
    HEADER_WITH_ICON, HEADER_WITH_TITLE
}
