package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for ExoPlayer's OkHttp extension (not served here): an HttpDataSource that reads over
 * OkHttp. It sends the default request properties, those set on it and the data spec's headers, asks
 * for the data spec's range, and reads the response body.
 */
public class OkHttpDataSource extends BaseDataSource implements HttpDataSource {

  private final Call.Factory callFactory;
  @Nullable private final String userAgent;
  @Nullable private final CacheControl cacheControl;
  @Nullable private final RequestProperties defaultRequestProperties;
  private final RequestProperties requestProperties = new RequestProperties();

  @Nullable private DataSpec dataSpec;
  @Nullable private Response response;
  @Nullable private InputStream body;
  private long bytesRemaining;
  private boolean opened;

  public OkHttpDataSource(Call.Factory callFactory, @Nullable String userAgent,
      @Nullable CacheControl cacheControl, @Nullable RequestProperties defaultRequestProperties) {
    super(/* isNetwork= */ true);
    this.callFactory = callFactory;
    this.userAgent = userAgent;
    this.cacheControl = cacheControl;
    this.defaultRequestProperties = defaultRequestProperties;
  }

  @Override
  public long open(DataSpec dataSpec) throws HttpDataSourceException {
    this.dataSpec = dataSpec;
    transferInitializing(dataSpec);
    Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
    if (defaultRequestProperties != null) {
      for (Map.Entry<String, String> header : defaultRequestProperties.getSnapshot().entrySet()) {
        request.header(header.getKey(), header.getValue());
      }
    }
    for (Map.Entry<String, String> header : requestProperties.getSnapshot().entrySet()) {
      request.header(header.getKey(), header.getValue());
    }
    for (Map.Entry<String, String> header : dataSpec.httpRequestHeaders.entrySet()) {
      request.header(header.getKey(), header.getValue());
    }
    if (userAgent != null) {
      request.header("User-Agent", userAgent);
    }
    if (cacheControl != null) {
      request.cacheControl(cacheControl);
    }
    if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
      String range = "bytes=" + dataSpec.position + "-"
          + (dataSpec.length != C.LENGTH_UNSET ? String.valueOf(dataSpec.position + dataSpec.length - 1) : "");
      request.header("Range", range);
    }
    try {
      response = callFactory.newCall(request.build()).execute();
    } catch (IOException e) {
      throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
    }
    Response response = this.response;
    ResponseBody responseBody = response.body();
    if (!response.isSuccessful() || responseBody == null) {
      int code = response.code();
      closeResponse();
      throw new InvalidResponseCodeException(code, response.message(), null, response.headers().toMultimap(),
          dataSpec, new byte[0]);
    }
    body = responseBody.byteStream();
    long contentLength = responseBody.contentLength();
    bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
        : contentLength != -1 ? contentLength : C.LENGTH_UNSET;
    // a server that ignores the range sends the whole body: skip to the position asked for
    if (response.code() == 200 && dataSpec.position > 0) {
      try {
        long skipped = body.skip(dataSpec.position);
        if (skipped != dataSpec.position) {
          throw new HttpDataSourceException(dataSpec, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE,
              HttpDataSourceException.TYPE_OPEN);
        }
        if (contentLength != -1 && dataSpec.length == C.LENGTH_UNSET) {
          bytesRemaining = contentLength - dataSpec.position;
        }
      } catch (IOException e) {
        throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
      }
    }
    opened = true;
    transferStarted(dataSpec);
    return bytesRemaining;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
    if (length == 0) {
      return 0;
    }
    if (bytesRemaining == 0) {
      return C.RESULT_END_OF_INPUT;
    }
    int toRead = bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesRemaining);
    int read;
    try {
      read = body.read(buffer, offset, toRead);
    } catch (IOException e) {
      throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_READ);
    }
    if (read == -1) {
      return C.RESULT_END_OF_INPUT;
    }
    if (bytesRemaining != C.LENGTH_UNSET) {
      bytesRemaining -= read;
    }
    bytesTransferred(read);
    return read;
  }

  @Nullable
  @Override
  public Uri getUri() {
    return response == null ? null : Uri.parse(response.request().url().toString());
  }

  @Override
  public int getResponseCode() {
    return response == null ? -1 : response.code();
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return response == null ? Collections.emptyMap() : response.headers().toMultimap();
  }

  @Override
  public void close() {
    if (opened) {
      opened = false;
      transferEnded();
    }
    closeResponse();
  }

  private void closeResponse() {
    if (response != null) {
      response.close();
      response = null;
    }
    body = null;
  }

  @Override
  public void setRequestProperty(String name, String value) {
    requestProperties.set(name, value);
  }

  @Override
  public void clearRequestProperty(String name) {
    requestProperties.remove(name);
  }

  @Override
  public void clearAllRequestProperties() {
    requestProperties.clear();
  }
}
