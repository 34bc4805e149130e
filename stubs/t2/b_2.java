/* Stand-in for the styled dialog library, which no registry here serves: only the members this app calls. */
package t2;

/** Dialog styles: the header shows only its colour, or also the title. */
public enum b_2 {
    HEADER_WITH_ICON, HEADER_WITH_TITLE
}
