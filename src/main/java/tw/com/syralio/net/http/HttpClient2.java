/*
 * Sends a form-encoded POST to one URL and returns the reply body as one string. The constructor
 * splits the URL into host, port, path and protocol. post() writes a raw HTTP/1.0 request over a
 * plain or TLS socket from createSocket(), while post2() uses HttpURLConnection after installing
 * JVM-wide HTTPS defaults. Both TLS paths get their context from createSSLSocketFactory(), and
 * both drop line breaks when reading the reply.
 */
package tw.com.syralio.net.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpClient2{
    /**
     * Parsed once in the constructor; post2() connects through it directly, while post() and
     * createSocket() use the fields below.
     */
    private URL url;
    private String host;
    private int port;
    private String path;
    private String protocol;
    
    /**
     * Encodes the body and sizes Content-Length in both methods, but post() always declares UTF-8
     * in its Content-Type header.
     */
    private String charset = "UTF-8";
    public static String PROTOCOL_HTTP = "http";
    public static String PROTOCOL_HTTPS = "https";
    
    public HttpClient2(String urlString) throws Exception{       
        url = new URL(urlString);
        host = url.getHost();
        // fall back to the protocol's default port when the URL has none
        port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        // getPath leaves out the query string, so post() sends only the path; an empty one is "/".
        path = url.getPath().length() == 0 ? "/" : url.getPath();
        protocol = url.getProtocol();
    }
    
    public String post2(String postString) throws Exception {
      CCHostnameVerifier hostnameVerifier = new CCHostnameVerifier();
      if(url.getProtocol().equalsIgnoreCase(PROTOCOL_HTTPS)){
        try{
          // These setters change the defaults for every later HttpsURLConnection in the JVM, not
          // just this one, and each call replaces them again.
          HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
          HttpsURLConnection.setDefaultSSLSocketFactory(createSSLSocketFactory()); 
        }catch(Exception ex){
          System.out.println("Flag 1");
        }
      }
      HttpURLConnection http = (HttpURLConnection)url.openConnection();
      http.setRequestMethod("POST");
      http.setDoOutput(true);
      // Counts encoded bytes, not characters: with UTF-8, the body "a=é" is 3 characters but 4
      // bytes.
      http.setRequestProperty("Content-Length", Integer.toString(postString.getBytes(charset).length));
      http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset="+charset);
      
      http.setDoInput(true);
      
      OutputStreamWriter writer = new OutputStreamWriter(http.getOutputStream(), charset);
      writer.write(postString);
      writer.close();
      
      // The reply is decoded with the platform default charset, not charset, and readLine() strips
      // line ends, so a two-line body "a" and "b" comes back as "ab".
      InputStreamReader in = new InputStreamReader(http.getInputStream());
      BufferedReader reader = new BufferedReader(in);
      StringBuffer sb = new StringBuffer();
      String s;
      while ((s = reader.readLine()) != null) {
          sb.append(s);
      }
      reader.close();
      
      return sb.toString();
    }
    
    public String post(String postString) throws Exception {
        // Lines end with CRLF as HTTP requires; headers end with a blank line before the body, and
        // Connection: Close lets the body be read until the server closes the socket. HTTP/1.0
        // keeps the answer unchunked, as it is read; the length counts the body's UTF-8 bytes.
        postString = new StringBuffer()
        .append("POST ").append(path).append(" HTTP/1.0\r\n")
        .append("Host:").append(host).append("\r\n")
        .append("Content-Length: ").append(Integer.toString(postString.getBytes(charset).length)).append("\r\n")
        .append("User-Agent: CCworld HttpClient2\r\n")
        .append("Content-Type: application/x-www-form-urlencoded;charset=UTF-8\r\n")
        .append("Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n")
        .append("Connection: Close\r\n\r\n").append(postString).toString();
        
        // Plain or TLS depending on protocol; the finally block closes it on success and on
        // failure alike.
        Socket socket = createSocket();
        try {
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            OutputStreamWriter writer = new OutputStreamWriter(out, charset);
            
            writer.write(postString);
            writer.flush();
            StringBuffer sbHeader = new StringBuffer();
            StringBuffer sbContent = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            // Consumes the status line and headers up to the first empty line, which separates
            // them from the body, or until the stream ends.
            String s = reader.readLine();
            while (s != null && s.length() > 0) {
                sbHeader.append(s + "\n");
                s = reader.readLine();
                if (s == null) {
                    break;
                }            
            }
            
            // Reads until the server closes the socket, which Connection: Close asks for; lines
            // are joined with no separators.
            while ((s = reader.readLine()) != null) {
                sbContent.append(s);
            }
            return sbContent.toString();
        } finally {
            socket.close();
        }
    }
    
    private SSLSocketFactory createSSLSocketFactory() throws Exception {      
      // A fresh trust manager and context for every call; the null key managers mean no client
      // certificate is offered.
      TrustManager[] trustManagers = new TrustManager[]{ new CCX509TrustManager() };
 
      // Install the trust manager
      SSLContext sc = SSLContext.getInstance("TLS");
      sc.init(null, trustManagers, new SecureRandom());     
      
      return sc.getSocketFactory();
    }
    
    private Socket createSocket() throws Exception {      
        // Compared case-insensitively, so "HTTP" from the URL also gets a plain socket.
        if(protocol.equalsIgnoreCase(PROTOCOL_HTTP)){
            return new Socket(host, port);
        }
        
        if(protocol.equalsIgnoreCase(PROTOCOL_HTTPS)){
            SSLSocket sslSocket = (SSLSocket) createSSLSocketFactory().createSocket(host, port);
            SSLParameters params = sslSocket.getSSLParameters();
            // Makes the TLS handshake check the server's certificate against host, since a socket
            // made straight from the factory skips that check.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            sslSocket.setSSLParameters(params);
            return sslSocket;
        }
        
        // Any other scheme the URL accepted, such as "ftp", ends here before a connection is
        // attempted.
        throw new Exception("Not support protocol : " + protocol);
   }
}
