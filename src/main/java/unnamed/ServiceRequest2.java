package unnamed;

/**
 * Defers creation of the request until build is called.
 */
public final class ServiceRequest2
  implements RequestProvider
{
  private String key;
  private ResponseCallback endpoint;

  public ServiceRequest2(String key, ResponseCallback endpoint)
  {
    this.key = key;
    this.endpoint = endpoint;
  }

  @Override
  public final RequestType build()
  {
    return ApiRequestManager.createRequest(this.endpoint, this.key);
  }
}
