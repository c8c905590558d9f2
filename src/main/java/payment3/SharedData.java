package payment3;

import app.model.service.ServiceList;
import app.model.service.SimpleServiceParams;
import app.payment.MTSPayRefillServiceOptions;
import app.payment.models.PaymentDetails;
import app.payment.models.ScenarioType;
import java.io.Serializable;
import payment6.ServiceDescriptionInfo;
import refill2.SimpleRefillInit;

/** What the pay screens share during one payment session. */
public class SharedData implements Serializable {
    private MTSPayRefillServiceOptions refillServiceOptions;
    private PaymentDetails paymentDetails;
    private ScenarioType scenarioType;
    private boolean loaded;
    private SimpleRefillInit simpleRefillInit;
    private ServiceList initPaymentServices;
    private boolean presettedService;
    private PaymentState paymentTools = new PaymentState();
    private AutoPaymentSettings availableAutoPayments;
    private ServiceDescriptionInfo serviceDescriptionInfo;
    private String payDetails;
    private SimpleServiceParams servicesParams;
    private boolean backToInputFragment;
    private boolean autoPayEnabled;
    private payment.model.OtpStep confirmOtp;
    private java.math.BigDecimal amount;
    private FiscalData fiscalData;
    private payment7.OperationResult paymentSuccessResult;
    private payment.confirm.PaymentConfirmType confirmInputType;
    private payment.model.PaymentStep paymentProcessConfirmInfo;
    private Integer cashBackAmount;
    private boolean useCashback;
    private BankAppOpenResult bankAppOpenResult;
    private app.autopay.state.AutoPaymentScreenState params;
    private TopUpLewisInfo topUpLewisInfo;
    private boolean autoPaymentResultData;
    private boolean checkAvailable;
    private Boolean withCashBack;
    private Integer cashBackUseAmount;

    public SharedData() {
    }

    public SharedData(MTSPayRefillServiceOptions refillServiceOptions) {
        this.refillServiceOptions = refillServiceOptions;
    }

    public MTSPayRefillServiceOptions getRefillServiceOptions() { return refillServiceOptions; }
    public void setRefillServiceOptions(MTSPayRefillServiceOptions value) { refillServiceOptions = value; }

    public PaymentDetails getPaymentDetails() { return paymentDetails; }
    public void setPaymentDetails(PaymentDetails value) { paymentDetails = value; }
    public PaymentDetails getPaymentInfo() { return paymentDetails; }

    public ScenarioType getScenarioType() { return scenarioType; }
    public void setScenarioType(ScenarioType value) { scenarioType = value; }

    public boolean isLoaded() { return loaded; }
    public void setLoaded(boolean value) { loaded = value; }

    public SimpleRefillInit getSimpleRefillInit() { return simpleRefillInit; }
    public void setSimpleRefillInit(SimpleRefillInit value) { simpleRefillInit = value; }
    public SimpleRefillInit getRefillInit() { return simpleRefillInit; }

    public ServiceList getInitPaymentServices() { return initPaymentServices; }
    public void setInitPaymentServices(ServiceList value) { initPaymentServices = value; }

    public boolean isPresettedService() { return presettedService; }
    public void setPresettedService(boolean value) { presettedService = value; }

    public PaymentState getPaymentTools() { return paymentTools; }
    public PaymentState getPaymentState() { return paymentTools; }
    public void setPaymentTools(PaymentState value) { paymentTools = value; }

    public AutoPaymentSettings getAvailableAutoPayments() { return availableAutoPayments; }
    public void setAvailableAutoPayments(AutoPaymentSettings value) { availableAutoPayments = value; }

    public ServiceDescriptionInfo getServiceDescriptionInfo() { return serviceDescriptionInfo; }
    public void setServiceDescriptionInfo(ServiceDescriptionInfo value) { serviceDescriptionInfo = value; }

    public String getPayDetails() { return payDetails; }
    public void setPayDetails(String value) { payDetails = value; }

    public SimpleServiceParams getServicesParams() { return servicesParams; }
    public void setServicesParams(SimpleServiceParams value) { servicesParams = value; }
    public SimpleServiceParams getServiceParams() { return servicesParams; }

    public boolean isBackToInputFragment() { return backToInputFragment; }
    public void setBackToInputFragment(boolean value) { backToInputFragment = value; }

    public java.math.BigDecimal getAmount() { return amount; }
    public void setAmount(java.math.BigDecimal value) { amount = value; }

    public FiscalData getFiscalData() { return fiscalData; }
    public void setFiscalData(FiscalData value) { fiscalData = value; }

    public payment7.OperationResult getPaymentSuccessResult() { return paymentSuccessResult; }
    public void setPaymentSuccessResult(payment7.OperationResult value) { paymentSuccessResult = value; }

    public payment.confirm.PaymentConfirmType getConfirmInputType() { return confirmInputType; }
    public void setConfirmInputType(payment.confirm.PaymentConfirmType value) { confirmInputType = value; }

    public payment.model.PaymentStep getPaymentProcessConfirmInfo() { return paymentProcessConfirmInfo; }
    public void setPaymentProcessConfirmInfo(payment.model.PaymentStep value) { paymentProcessConfirmInfo = value; }

    public AutoPaymentSettings getAutoPaymentSettings() { return availableAutoPayments; }

    public boolean isAutoPayEnabled() { return autoPayEnabled; }
    public void setAutoPayEnabled(boolean value) { autoPayEnabled = value; }

    public payment.model.OtpStep getConfirmOtp() { return confirmOtp; }
    public void setConfirmOtp(payment.model.OtpStep value) { confirmOtp = value; }

    public payment7.PaymentMethodTool getPaymentTool() { return paymentTools.getCurrentPaymentTool(); }

    public BankAppOpenResult getBankAppOpenResult() { return bankAppOpenResult; }
    public void setBankAppOpenResult(BankAppOpenResult value) { bankAppOpenResult = value; }

    public TopUpLewisInfo getTopUpLewisInfo() { return topUpLewisInfo; }
    public void setTopUpLewisInfo(TopUpLewisInfo value) { topUpLewisInfo = value; }

    public Integer getCashBackAmount() { return cashBackAmount; }
    public void setCashBackAmount(Integer value) { cashBackAmount = value; }

    public boolean isUseCashback() { return useCashback; }
    public void setUseCashback(boolean value) { useCashback = value; }

    public app.autopay.state.AutoPaymentScreenState getParams() { return params; }
    public void setParams(app.autopay.state.AutoPaymentScreenState value) { params = value; }
    public boolean getAutoPaymentResultData() { return autoPaymentResultData; }
    public void setAutoPaymentResultData(boolean value) { autoPaymentResultData = value; }
    public boolean isCheckAvailable() { return checkAvailable; }
    public void setCheckAvailable(boolean value) { checkAvailable = value; }
    public Boolean getWithCashBack() { return withCashBack; }
    public void setWithCashBack(Boolean value) { withCashBack = value; }
    public Integer getCashBackUseAmount() { return cashBackUseAmount; }
    public void setCashBackUseAmount(Integer value) { cashBackUseAmount = value; }
}
