// Stand-in for the AIHelp SDK init callback for this project, with only the members the project calls.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
