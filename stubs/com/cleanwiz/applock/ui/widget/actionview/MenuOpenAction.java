// Stand-in for the cleanwiz applock ActionView's MenuOpenAction (com.cleanwiz.applock.ui.widget.actionview): the close icon (X) shown while a menu is open.
package com.cleanwiz.applock.ui.widget.actionview;

public class MenuOpenAction extends Action {

    public MenuOpenAction() {
        super(new float[]{0.2f, 0.2f, 0.8f, 0.8f, 0.2f, 0.8f, 0.8f, 0.2f});
    }
}
