package com.solvora.allelix.util.seneye;

import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.backend.ParseUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Builds the Retrofit client for the Seneye API and keeps one shared service instance for the
 * whole process, rebuilt when the user name or password changes.
 */
public class SeneyeConnector {

  private static final long CONNECTION_TIMEOUT = 5;// sec
  private static final long TRANSFER_TIMEOUT = 15;// sec
  private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

  /**
   * volatile so that a service created on one thread is visible to other threads without locking.
   */
  private static volatile SeneyeService sService;

  /** The user name and password that sService sends. */
  private static String sUserName;
  private static String sPassword;

  private SeneyeConnector() {
  // it is utility class
  }

  /**
   * The interceptor runs on every request. It adds the JSON Accept header and sends the
   * credentials as the "user" and "pwd" query parameters.
   */
  private static RestAdapter configureAdapter(OkHttpClient client, String endpoint, final String user,
          final String password) {
    return new RestAdapter.Builder().setClient(new OkClient(client))
        .setConverter(new GsonConverter(ParseUtils.getGson())).setEndpoint(endpoint)
        .setRequestInterceptor(new RequestInterceptor() {
          @Override
          public void intercept(RequestFacade request) {
            request.addHeader("Accept", "application/json");
            request.addQueryParam("user", user);
            request.addQueryParam("pwd", password);
          }
        }).build();
  }

  /**
   * Takes its TLS settings from the application's SSLContext. Connecting times out after 5 s; each
   * read or write times out after 15 s.
   */
  private static OkHttpClient getClient(AlleLixApplication application)
          throws KeyManagementException, NoSuchAlgorithmException {
    SSLContext context = application.getSSLContextInstance();

    OkHttpClient okHttpClient = new OkHttpClient();
    okHttpClient.setSslSocketFactory(context.getSocketFactory());
    okHttpClient.setConnectTimeout(CONNECTION_TIMEOUT, TIME_UNIT);
    okHttpClient.setReadTimeout(TRANSFER_TIMEOUT, TIME_UNIT);
    okHttpClient.setWriteTimeout(TRANSFER_TIMEOUT, TIME_UNIT);

    return okHttpClient;
  }

  public static SeneyeService getService(AlleLixApplication application,
          final String userName, final String password)
                  throws UnrecoverableKeyException, KeyManagementException,
                  NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {
    // A service is reused while the user name and password stay those it was built with.
    if (sService != null && TextUtils.equals(userName, sUserName) && TextUtils.equals(password, sPassword)) {
      return sService;
    }

    // If building the client throws, nothing is cached and the next call starts again.
    OkHttpClient client = getClient(application);
    // The endpoint is a setting (R.string.seneye_base_url).
    RestAdapter adapter = configureAdapter(client, application.getString(R.string.seneye_base_url), userName, password);

    sUserName = userName;
    sPassword = password;
    sService = adapter.create(SeneyeService.class);
    return sService;
  }

}
