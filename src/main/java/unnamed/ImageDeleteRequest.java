package unnamed;

/**
 * Defers the image delete request until start is called.
 */
public final class ImageDeleteRequest
  implements RequestProvider
{
  private String key;
  private ResultCallback endpoint;

  public ImageDeleteRequest(String key, ResultCallback endpoint)
  {
    this.key = key;
    this.endpoint = endpoint;
  }

  @Override
  public final RequestType start()
  {
    return ApiRequestManager.deleteImage(this.endpoint, this.key);
  }
}
