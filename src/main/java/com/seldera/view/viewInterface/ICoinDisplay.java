/*
 * Contract for choosing which currencies are shown. The presenter lists supported tokens, reports
 * whether a coin type is open, applies a map of string keys to flags, and initializes or removes a
 * token. The view gets the lists, menu refreshes, progress and an unsupported-card message.
 */
package com.seldera.view.viewInterface;

import java.util.List;
import java.util.Map;

public interface ICoinDisplay {
    interface Presenter {
        void updateMenu();
        void listSupportedToken();
        boolean checkIsOpen(String coinType);
        void alterCurrency(Map<String, Boolean> param);
        void initToken(String coinType);
        void removeToken(String coinType);
    }

    interface View {
        void onUpdateMenu();
        void onShowMyCurrency(final List<String> list);
        void onInitCurrencyManagement(final List<String> list);
        void onUpdateProgress(int progress);
        void onShowProgressDialog(boolean active);
        void onUpdateProgressFinish();
        void onCardNotSupport(final String message);
    }

}
