/*
 * Reads the whole response entity as a string for BaseHttpClient, which passes it on to its
 * parser. The stream is closed and the entity consumed on success and on failure alike.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

final class ResponseBodyHandler
  implements ResponseHandler<Object>
{
  final BaseHttpClient client;

  ResponseBodyHandler(BaseHttpClient client)
  {
    this.client = client;
  }

  @Override
  public final Object handleResponse(HttpResponse response){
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
    	// A close failure is only logged, while a consumeContent failure throws ClientException
    	// and replaces any read exception.
    	if (stream != null)
    	{
    		try
    		{
    			stream.close();
    		}
    		catch (IOException e)
    		{
    			BaseHttpClient.LOG.debug(e);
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
