// Stand-in for the cleanwiz applock ActionView's PopupShownAction (com.cleanwiz.applock.ui.widget.actionview): the close icon (X) shown while a popup is shown.
package com.cleanwiz.applock.ui.widget.actionview;

public class PopupShownAction extends Action {

    public PopupShownAction() {
        super(new float[]{0.2f, 0.2f, 0.8f, 0.8f, 0.2f, 0.8f, 0.8f, 0.2f});
    }
}
