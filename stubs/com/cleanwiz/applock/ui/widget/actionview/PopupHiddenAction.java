// Stand-in for the cleanwiz applock ActionView's PopupHiddenAction (com.cleanwiz.applock.ui.widget.actionview): the "more" icon (three dots) shown while a popup is hidden.
package com.cleanwiz.applock.ui.widget.actionview;

public class PopupHiddenAction extends Action {

    public PopupHiddenAction() {
        super(new float[]{0.5f, 0.2f, 0.5f, 0.2f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.8f, 0.5f, 0.8f});
    }
}
