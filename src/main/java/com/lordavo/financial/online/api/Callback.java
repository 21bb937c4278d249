/*
 * Receives one async outcome, with the caller's params map handed back.
 */
package com.lordavo.financial.online.api;

import java.util.Map;

public interface Callback {

    void onSuccess(Map params, Object object);
    void onError(Map params, ApiException exception);

}
