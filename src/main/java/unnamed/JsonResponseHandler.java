/*
 * Reads the whole response entity as a string for JsonApiClient. Whatever the outcome, it then
 * closes the stream and consumes the entity.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

final class JsonResponseHandler
  implements ResponseHandler<Object>
{
  final JsonApiClient client;

  JsonResponseHandler(JsonApiClient client)
  {
    this.client = client;
  }

  @Override
  public final Object handleResponse(HttpResponse response)
  {
    InputStream stream = null;
    Object entity = response.getEntity();
    Object body;

    try
    {
      // Any failure while reading is wrapped as ClientException.
      stream = NetworkUtils.getResponseStream(response);
      body = NetworkUtils.readStreamToString(stream);
    }
    catch (Exception e)
    {
      throw new ClientException(e);
    }
    finally
    {
    	// A close failure is only logged, but a consumeContent failure throws ClientException,
    	// replacing any exception from the read.
    	if (stream != null)
    	{
    		try
    		{
    			stream.close();
    		}
    		catch (IOException e)
    		{
    			JsonApiClient.LOG.debug(e);
    		}
    	}
    	try
    	{
    		if (entity != null) ((HttpEntity)entity).consumeContent();
    	}
    	catch (IOException e)
    	{
    		RuntimeException exception = new ClientException("consumeContent error : " + response, e);
    		throw exception;
    	}
    }
	return body;
  }
}
