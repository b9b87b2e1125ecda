/*
 * Page lifecycle hooks. On create it resets the user session; on create and on resume it calls
 * fetchNext and adds a RecycleListener to the service callback registry. On destroy it resets
 * FriendsManager, removes the listener and drops the reference.
 */
package unnamed;

public final class FilterPage extends BasePage {
    private AuthTokenListener listener = new RecycleListener();

    @Override
    protected final void onCreate() {
        super.onCreate();
        UserInfoRequester.getInstance().resetSession();
        FriendsManager.getInstance().fetchNext();
        ServiceLocator.getInstance().getCallbackRegistry().add(this.listener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        FriendsManager.getInstance();
        FriendsManager.reset();
        ServiceLocator.getInstance().getCallbackRegistry().remove(this.listener);
        this.listener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        FriendsManager.getInstance().fetchNext();
        ServiceLocator.getInstance().getCallbackRegistry().add(this.listener);
    }
}
