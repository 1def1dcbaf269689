// Stand-in for the UI framework's HttpRequest: a GET on a background thread, answered on the main thread.
package widget.base.component;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

public class HttpRequest
{
	public interface ResponseListener
	{
		void dispatch(String url, byte[] body, String encoding);
	}
	
	public interface ErrorListener
	{
		void dispatch();
	}
	
	private ResponseListener onResponse;
	private ErrorListener onError;
	
	public void setOnResponse(ResponseListener listener)
	{
		onResponse = listener;
	}
	
	public void setOnError(ErrorListener listener)
	{
		onError = listener;
	}
	
	public void sendAsync(String url, String postData, int timeoutMs, String encoding)
	{
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() ->
		{
			try
			{
				URL target = new URL(url);
				String host = System.getProperty("api.host");
				if (host != null) target = new URL(host + target.getFile());
				HttpURLConnection connection = (HttpURLConnection) target.openConnection();
				connection.setConnectTimeout(timeoutMs);
				connection.setReadTimeout(timeoutMs);
				try (InputStream in = connection.getInputStream())
				{
					byte[] body = in.readAllBytes();
					main.post(() -> onResponse.dispatch(url, body, encoding));
				}
			}
			catch (IOException e)
			{
				main.post(() -> onError.dispatch());
			}
		}).start();
	}
}
