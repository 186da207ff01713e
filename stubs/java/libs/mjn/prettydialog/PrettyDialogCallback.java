/*
 * Stand-in for PrettyDialog (libs.mjn.prettydialog): no registry serves it. What a button runs when
 * it is clicked.
 */
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {

    void onClick();
}
