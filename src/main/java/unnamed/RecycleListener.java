/*
 * Forwards each received auth token to the Session singleton's update.
 */
package unnamed;

final class RecycleListener implements AuthTokenListener
{
    public RecycleListener()
    {
    }

    @Override
    public final void onAuthToken(AuthToken authToken)
    {
        Session.getInstance().update(authToken);
    }
}
