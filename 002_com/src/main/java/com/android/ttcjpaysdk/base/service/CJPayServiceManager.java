package com.android.ttcjpaysdk.base.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the payment SDK's services by interface. Each interface's provider is named in
 * PROVIDERS and made on first use by its class name, so a module that isn't built in simply has
 * no provider (getIService answers null); registerIService puts a provider in directly.
 */
public class CJPayServiceManager {
    private static final String PKG = "com.android.ttcjpaysdk.";
    private static final String[][] PROVIDERS = {
            {"ICJPayRealNameAuthService", PKG + "base.auth.CJPayRealNameAuthService"},
            {"ICJPayH5Service", PKG + "base.h5.CJPayH5Provider"},
            {"ICJPayThirdPartyPaymentService", PKG + "base.paymentbasis.CJPayThirdPartyPaymentProvider"},
            {"ICJPayAgreementService", PKG + "thirdparty.agreement.CJPayAgreementService"},
            {"ICJPayBindCardService", PKG + "thirdparty.bindcard.CJPayBindCardProvider"},
            {"ICJPayFrontBindCardService", PKG + "thirdparty.front.bindcard.CJPayFrontBindCardProvider"},
            {"ICJPayFrontCardListService", PKG + "thirdparty.front.cardlist.CJPayFrontCardlistProvider"},
            {"ICJPayFrontMyBankCardService", PKG + "thirdparty.front.mybankcard.CJPayFrontMyBankCardProvider"},
            {"ICJPayFrontCounterService", PKG + "thirdparty.counter.utils.CJPayFrontCheckoutCounterProvider"},
            {"ICJPayCounterService", PKG + "thirdparty.counter.utils.CJPayFrontCheckoutCounterProvider"},
            {"ICJPayFingerprintService", PKG + "thirdparty.fingerprint.CJPayFingerprintService"},
            {"ICJPayCounterService", PKG + "thirdparty.counter.utils.CJPayFrontCheckoutCounterProvider"},
            {"ICJPayFingerprintService", PKG + "thirdparty.fingerprint.CJPayFingerprintService"},
            {"ICJPaySupplementarySignService", PKG + "thirdparty.supplementarysign.utils.CJPaySupplementarySignProvider"},
            {"ICJPayFaceCheckService", PKG + "facelive.CJPayFaceCheckProvider"},
            {"ICJPayOCRService", PKG + "ocr.OCRService"},
            {"ICJPayIntegratedFullScreenService", PKG + "integrated.counter.fullscreen.provider.CJPayIntegratedFullScreenProvider"},
            {"ICJPayIntegratedNormalService", PKG + "integrated.counter.normal.provider.CJPayIntegratedNormalProvider"},
            {"ICJPayIntegratedGameService", PKG + "integrated.counter.game.provider.CJPayIntegratedGameProvider"},
            {"ICJPayIntegratedCounterService", PKG + "integrated.counter.CJPayIntegratedCounterProvider"},
    };
    private static final CJPayServiceManager INSTANCE = new CJPayServiceManager();

    private final Map<String, String> providerNames = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    private CJPayServiceManager() {
        for (String[] row : PROVIDERS) {
            providerNames.put(CJPayServiceManager.class.getPackage().getName() + "." + row[0], row[1]);
        }
    }

    public static CJPayServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void registerIService(Class<T> clazz, T provider) {
        services.put(clazz, provider);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getIService(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        Object service = services.get(clazz);
        if (service == null) {
            String name = providerNames.get(clazz.getName());
            if (name == null) {
                return null;
            }
            try {
                service = Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                return null;
            }
            if (!clazz.isInstance(service)) {
                return null;
            }
            services.put(clazz, service);
        }
        return (T) service;
    }
}
