/*
 * Converts Retrofit outcomes into ResponseWrap values and presents failures to the user.
 * parseResponse handles completed HTTP exchanges and retrofitException handles thrown failures;
 * both send HTTP status codes through parseResponseCode, so a given status maps to the same code
 * and message either way. checkResponseWrap is the step on the UI side: it returns true on success
 * and otherwise shows a toast, first opening the login screen when the code is unauthorized.
 */
package cn.com.seltaria.aqstar.api;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.ui.login.LoginActivity;
import cn.com.seltaria.aqstar.util.ToastUtils;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Response;

public class RetrofitException {

    /**
     * The unauthorized check is independent of the local/remote split: a server code 10021 and a
     * local wrap made from HTTP 401 or 403 both open LoginActivity, and a toast is still shown
     * after that.
     */
    public static boolean checkResponseWrap(Context context, ResponseWrap<?> responseWrap) {
        if (responseWrap.isSuccess()) {
            return true;
        } else {
            if (responseWrap.getCode() == ResponseWrap.UNAUTHORIZED) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            if (responseWrap.isLocalError()) {
                ToastUtils.showShortToast(context.getString(responseWrap.getLocalErrorResId()));
            } else {
                ToastUtils.showShortToast(responseWrap.getCodeDesc());
            }
            return false;
        }
    }

    /**
     * A 2xx response with a null body, such as 204, falls through to the status mapping and
     * becomes HTTP_ERROR with err_network, because 204 matches no specific case.
     */
    public static <T> ResponseWrap<T> parseResponse(Response<ResponseWrap<T>> response) {
        if (response.isSuccessful()) {
            ResponseWrap<T> body = response.body();
            if (body != null) {
                return body;
            }
        }
        return parseResponseCode(response.code());
    }

    /**
     * 401 and 403 map to the unauthorized code; 404 gets its own message; the listed server and
     * timeout statuses, like any status not listed, share the default err_network message.
     */
    private static <T> ResponseWrap<T> parseResponseCode(int code) {
        switch (code) {
            case UNAUTHORIZED:
            case FORBIDDEN:
                return ResponseWrap.ofLocalError(ResponseWrap.UNAUTHORIZED, R.string.err_auth);
            case NOT_FOUND:
                return ResponseWrap.ofLocalError(ResponseWrap.HTTP_ERROR, R.string.err_not_found);
            case REQUEST_TIMEOUT:
            case INTERNAL_SERVER_ERROR:
            case BAD_GATEWAY:
            case SERVICE_UNAVAILABLE:
            case GATEWAY_TIMEOUT:
            default:
                return ResponseWrap.ofLocalError(ResponseWrap.HTTP_ERROR, R.string.err_network);

        }
    }

    /**
     * These are HTTP status values; the unqualified UNAUTHORIZED in the switch above refers to
     * this 401, not to ResponseWrap.UNAUTHORIZED.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    public static <T> ResponseWrap<T> retrofitException(Throwable e) {
        //HTTP错误
        if (e instanceof HttpException) {
            // An HttpException carries the HTTP status, so it gets the same mapping as an
            // unsuccessful response.
            return parseResponseCode(((HttpException) e).code());
        }
        //解析错误
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            // Only parse failures print a stack trace; the other branches return without logging.
            e.printStackTrace();
            return ResponseWrap.ofLocalError(ResponseWrap.PARSE_ERROR, R.string.err_json_parse);
        }
        //连接错误
        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            return ResponseWrap.ofLocalError(ResponseWrap.NETWORK_ERROR, R.string.err_connect);
        }

        // The tests run in order and the first match wins; an SSL handshake failure gets its own
        // code but the same user message as a connection error, and anything unmatched becomes
        // UNKNOWN with err_unknown.
        if (e instanceof SSLHandshakeException) {
            return ResponseWrap.ofLocalError(ResponseWrap.SSL_ERROR, R.string.err_connect);
        }
        //未知错误
        return ResponseWrap.ofLocalError(ResponseWrap.UNKNOWN, R.string.err_unknown);
    }
}
