package unnamed;

/**
 * Told once whether a sign-in worked. The guest sign-up reaches it as a {@link ResultCallback}:
 * a result carrying an {@link AuthToken} counts as success.
 */
public abstract class LoginCallback implements ResultCallback {
    public abstract void onSuccess();

    public abstract void onFailure();

    @Override
    public void onResult(ActionResult result) {
        if (result != null && result.isSuccess() && result.getData() instanceof AuthToken) {
            onSuccess();
        } else {
            onFailure();
        }
    }
}
