package app.ui.support;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientHelper
{
    /**
     * Both fields are static, so every instance and every call shares the last response. Each call
     * clears them first, so a failed call returns null rather than the previous call's body.
     */
    public static String responseText;
    public static InputStream responseStream;

    // method: 2 = POST, 1 = GET
    public String executeRequest(String path, int method, List<NameValuePair> params)
    {
        responseText = null;
        responseStream = null;
        try
        {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpUriRequest httpRequest = null;
            HttpResponse httpResponse = null;
            // Only 2 (POST) and 1 (GET) build a request.
            if(method == 2)
            {
                HttpPost post = new HttpPost(path);
                httpRequest = post;
                // Adding the parameters
                if (params != null) { post.setEntity(new UrlEncodedFormEntity(params)); }
                // Executing the request
                httpResponse = httpClient.execute(httpRequest);
            }
            else if(method == 1)
            {
                // Appending the parameters
                if (params != null)
                {
                    // GET appends the params to the path as a UTF-8 query string, e.g. [a=1, b=2]
                    // gives "path?a=1&b=2".
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    path += "?" + paramString;
                }
                HttpGet get = new HttpGet(path);
                httpRequest = get;
                // Executing the request
                httpResponse = httpClient.execute(httpRequest);
            }
            responseStream = httpResponse.getEntity().getContent();
        }
        catch (UnsupportedEncodingException e) { e.printStackTrace(); }
        catch(ClientProtocolException e) {  e.printStackTrace(); }
        catch(IOException e) { e.printStackTrace(); }

        // Reads the body line by line. Each line is rejoined with "\n", so the result always
        // ends with a newline when the body is not empty. The reader closes the stream on error too.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"), 8))
        {
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) { stringBuilder.append(line + "\n"); }
            responseStream.close();
            responseText = stringBuilder.toString();
        }
        catch (Exception e) { Log.e("Buffer Error", "Error: " + e.toString()); }

        return responseText;
    }
}
