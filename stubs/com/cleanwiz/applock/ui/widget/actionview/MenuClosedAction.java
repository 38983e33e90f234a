// Stand-in for the cleanwiz applock ActionView's MenuClosedAction (com.cleanwiz.applock.ui.widget.actionview): the "more" icon (three dots) shown while a menu is closed.
package com.cleanwiz.applock.ui.widget.actionview;

public class MenuClosedAction extends Action {

    public MenuClosedAction() {
        super(new float[]{0.5f, 0.2f, 0.5f, 0.2f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.8f, 0.5f, 0.8f});
    }
}
