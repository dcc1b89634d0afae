/*
 * Runs a cloud product image search: a cached analyzer per app key and settings resolves service
 * root URLs for its region, checks the request headers, then downscales, compresses and
 * Base64-encodes the frame's bitmap. The image and the search settings are posted as JSON to each
 * root URL in turn until one answers HTTP 200. A successful body is mapped into VisionSearchResult
 * objects, with bounding boxes scaled back to the frame's size. HTTP and service failures become
 * MLException with distinct codes. analyseFrame runs the search on the caller's thread and
 * asyncAnalyseFrame runs it on a background task, while cancel acts on the request most recently
 * stored in the shared call field.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud;

import app.result2.BoundingBox;
import app.result2.TextBlock;
import app.result2.TextDocument;
import app.result2.TextElement;
import app.result2.TextLine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.grs.GrsUrlHelper;
import com.huawei.hms.mlkit.common.internal.client.BitmapCompressor;
import com.huawei.hms.mlkit.common.internal.client.SmartLog;
import com.huawei.hms.mlsdk.cloud.RemoteRequestService;
import com.huawei.hms.mlsdk.common.InstanceKey;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dynamic.CollectionUtils;
import com.huawei.hms.mlsdk.internal.client.rest.ErrorResponse;
import com.huawei.hms.mlsdk.internal.client.rest.RestHeaders;
import com.huawei.hms.mlsdk.internal.client.rest.RestClient;
import com.huawei.hms.mlsdk.productvisionsearch.MLVisionSearchProduct;
import com.huawei.hms.mlsdk.productvisionsearch.ProductSearchItem;
import com.huawei.hms.mlsdk.productvisionsearch.VisionSearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CloudProductVisionAnalyzer {
    private static final String RECOGNITION = "v1/image/recognition/snapshop";
    /**
     * Cache of analyzers keyed by app key plus settings, where CloudSearchSettings.equals and
     * hashCode decide whether two settings reuse one instance; it is read and written only inside
     * the synchronized getInstance.
     */
    private static Map<InstanceKey<CloudSearchSettings>, CloudProductVisionAnalyzer> analyzerMap = new HashMap();
    private MLApplication appContext;
    /**
     * Holds the request in flight or the one last executed. Each attempt in detectProducts
     * overwrites it and cancel reads it, so with overlapping searches it refers to the newest
     * attempt.
     */
    private retrofit2.Call<String> call;
    /**
     * Built once from the settings' region code; while it is null, every search fails with "region
     * is required." and code 5.
     */
    private GrsClient grsClient;
    private CloudSearchSettings mySetting;

    private CloudProductVisionAnalyzer(MLApplication contextVar, CloudSearchSettings searSettings) {
        this.appContext = contextVar;
        this.mySetting = searSettings;
        this.grsClient = GrsUrlHelper.newClientForCountry(contextVar.getContext(), searSettings.getRegionCode());
    }

    /**
     * Performs one blocking search and returns the parsed results or throws MLException. The
     * configuration, URL and header checks run before any bitmap work, so a misconfiguration fails
     * without network traffic.
     */
    private List<VisionSearchResult> detectProducts(MLFrame frame) throws Exception {
        float scale;
        boolean headerError = true;
        // Product filtering needs a verification key in the app settings; without one the search
        // is refused with code 2.
        if (this.mySetting.isProductFilterEnabled() && TextUtils.isEmpty(this.appContext.getAppSetting().getVerificationKey())) {
            throw new MLException("Failed to detect cloud product vision search.", 2);
        } else if (this.grsClient != null) {
            List<String> rootUrls = GrsUrlHelper.normalizeUrls(GrsUrlHelper.getRootUrls(this.grsClient));
            if (!CollectionUtils.isNullOrEmpty(rootUrls)) {
                // appId, the bearer token in Authorization and X-Package-Name must each be
                // non-empty. Otherwise headerError stays true and the search fails with code 2.
                Map<String, String> headers = new RestHeaders.Builder().build().getHeaders();
                String headAppId = headers.get("appId");
                if (headAppId == null || headAppId.isEmpty()) {
                    SmartLog.e("RProductVisionSearch", "header app_id is empty");
                } else if (headers.get("Authorization").replace("Bearer ", "").isEmpty()) {
                    SmartLog.e("RProductVisionSearch", "header file api_key is empty");
                } else {
                    String headPackageName = headers.get("X-Package-Name");
                    if (headPackageName == null || headPackageName.isEmpty()) {
                        SmartLog.e("RProductVisionSearch", "header file package_name is empty");
                    } else {
                        headerError = false;
                    }
                }
                if (headerError) {
                    throw new MLException("Header param error, fail to detect cloud product vision search.", 2);
                } else {
                    // A missing product set id is only logged; the request still goes out carrying
                    // that value.
                    if (TextUtils.isEmpty(this.mySetting.getProductSetId())) {
                        SmartLog.w("RProductVisionSearch", "productSetId is required.5");
                    }
                    Bitmap bitmap = frame.getRawBitmap();
                    // Downscale so that the shorter side is at most 640 px
                    if (((float) Math.min(bitmap.getWidth(), bitmap.getHeight())) * 1.0f < 640.0f) {
                        scale = 1.0f;
                    } else {
                        // Example: a 1920x1080 frame has a shorter side of 1080, so scale = 1080 /
                        // 640 = 1.6875 and the scaled bitmap is 1137x640 (1920 / 1.6875 = 1137.8,
                        // truncated). A 480x320 frame keeps scale 1 and its size.
                        scale = (((float) Math.min(bitmap.getWidth(), bitmap.getHeight())) * 1.0f) / 640.0f;
                    }
                    float calcByLongSize = scale;
                    SmartLog.i("RProductVisionSearch", "calcByLongSize = " + false + ", scaleFactor = " + calcByLongSize);
                    // parseResponse reuses factor to multiply the returned box coordinates back
                    // into the original frame's pixel space.
                    double factor = (double) calcByLongSize;
                    Bitmap bitmap2 = frame.getRawBitmap();
                    Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap2, (int) (((double) bitmap2.getWidth()) / factor), (int) (((double) bitmap2.getHeight()) / factor), true);
                    // This quality-100 encoding is only measured for the log line; the bytes that
                    // are sent come from the quality-90 encoding below.
                    byte[] originalData = BitmapCompressor.compress(newBitmap, 100);
                    SmartLog.i("RProductVisionSearch", "width = " + newBitmap.getWidth() + ", height = " + newBitmap.getHeight() + ", expected kb = " + 100 + ", expected quality = " + 90 + ", conditionalCompression = " + false + ", original kb = " + (originalData.length / 1024));
                    byte[] compressedData = BitmapCompressor.compress(newBitmap, 90);
                    StringBuilder sb = new StringBuilder();
                    sb.append("width = ");
                    sb.append(newBitmap.getWidth());
                    sb.append(", height = ");
                    sb.append(newBitmap.getHeight());
                    sb.append(", resized kb = ");
                    sb.append(compressedData.length / 1024);
                    SmartLog.i("RProductVisionSearch", sb.toString());
                    // Flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks inside
                    // the JSON value.
                    String base64Bitmap = Base64.encodeToString(compressedData, 2);
                    CloudSearchSettings setting = this.mySetting;
                    // Request body: the image, topNum taken from maxResults, productSetId,
                    // globalRegion and classType.
                    JsonObject compressedSetting = new JsonObject();
                    compressedSetting.addProperty("imgBase64", base64Bitmap);
                    compressedSetting.addProperty("topNum", setting.getMaxResults());
                    compressedSetting.addProperty("productSetId", setting.getProductSetId());
                    compressedSetting.addProperty("globalRegion", setting.getGlobalRegion());
                    compressedSetting.addProperty("classType", setting.getClassType());
                    String param = compressedSetting.toString();
                    List<VisionSearchResult> fResults = new ArrayList<>();
                    Response<String> response = null;
                    // isReqSuc and response carry the last attempt's outcome out of the loop;
                    // response stays null when every attempt threw IOException.
                    boolean isReqSuc = false;
                    // Try each root url until one request succeeds
                    for (String url : rootUrls) {
                        try {
                            SmartLog.d("RProductVisionSearch", "request start, url = " + url, true);
                            // A fresh service is created for each root URL, and this.call is
                            // replaced on each attempt, so cancel targets the current request.
                            RemoteRequestService interfaceService = RestClient.getInstance().baseUrl(url).create(RemoteRequestService.class);
                            this.call = interfaceService.detect(RECOGNITION, headers, param);
                            response = this.call.execute();
                            // Any non-200 reply, including 401, falls through to the next URL;
                            // only the last reply is examined after the loop.
                            isReqSuc = response != null && response.code() == 200;
                            SmartLog.i("RProductVisionSearch", "request end, success = " + isReqSuc);
                            if (isReqSuc) {
                                // parseResponse can still throw MLException for a 200 reply whose
                                // body reports a service error. That exception leaves the loop and
                                // the method at once, because only IOException is caught here.
                                fResults = parseResponse(response, factor);
                                SmartLog.i("RProductVisionSearch", "request handleResult OK, size = " + fResults.size());
                                break;
                            }
                        } catch (IOException e) {
                            SmartLog.e("RProductVisionSearch", "IOException e: " + e.getMessage());
                        }
                    }
                    if (isReqSuc) {
                        return fResults;
                    }
                    boolean status = false;
                    // Only a final 401 gets its error body inspected. A null response (every
                    // attempt threw) or any other status gives code 3.
                    if (response == null || response.code() != 401) {
                        throw new MLException("Cloud product vision search failed.", 3);
                    }
                    SmartLog.i("RProductVisionSearch", "failed message = " + response.message() + ", code = " + response.code());
                    // Example: a 401 body whose retCode is "001001" sets status and yields the
                    // token exception with code 19. An unreadable, empty, malformed or differently
                    // coded body leaves status false and yields code 15.
                    ResponseBody responseError = response.errorBody();
                    String errStr = "";
                    if (responseError != null) {
                        try {
                            errStr = responseError.string();
                        } catch (IOException e3) {
                            // unreadable body: report the generic failure below
                        }
                        if (!TextUtils.isEmpty(errStr)) {
                            try {
                                ErrorResponse parseObject = new Gson().fromJson(errStr, ErrorResponse.class);
                                if (parseObject.getRetCode() != null) {
                                    status = "001001".equals(parseObject.getRetCode());
                                }
                            } catch (JsonSyntaxException e4) {
                                // malformed body: report the generic failure below
                            }
                        }
                    }
                    if (status) {
                        throw new MLException("Token is invalid or expired.", 19);
                    }
                    throw new MLException("Cloud product vision search failed.", 15);
                }
            } else {
                throw new MLException("UrlList is empty, fail to detect cloud product vision search.", 2);
            }
        } else {
            throw new MLException("region is required.", 5);
        }
    }

    /**
     * Turns a 200 reply into results, scaling boxes by param, the downscale factor. On the parsed
     * document, getLanguage carries the result code and getText the message. Blocks become
     * results, lines become products and elements become product items.
     */
    private List<VisionSearchResult> parseResponse(Response<String> resultInfo, double param) throws Exception {
        List<VisionSearchResult> fResults = new ArrayList<>();
        String results = resultInfo.body();
        // Gson returns null for a null or empty body, which is reported as an empty result with
        // code 2.
        TextDocument result = new Gson().fromJson(results, TextDocument.class);
        if (result == null) {
            throw new MLException("Cloud service return the empty result.", 2);
        }
        SmartLog.i("RProductVisionSearch", "handleResult message = " + result.getText() + ", code = " + result.getLanguage());
        // Code "0" means success, and there a missing or empty block list returns an empty list
        // rather than an error. Every other code is mapped to an MLException below.
        if ("0".equals(result.getLanguage())) {
            List<TextBlock> blocks = result.getBlocks();
            if (CollectionUtils.isNullOrEmpty(blocks)) {
                return fResults;
            }
            for (TextBlock item : blocks) {
                VisionSearchResult visionSearchResult = new VisionSearchResult();
                // Blocks without a type are titled "UNKNOWN".
                visionSearchResult.setTitle(TextUtils.isEmpty(item.getType()) ? "UNKNOWN" : item.getType());
                BoundingBox box = item.getBox();
                if (box != null) {
                    // Each box coordinate is multiplied by param and truncated, undoing the
                    // downscale; with factor 1.6875, a coordinate of 100 becomes 168.
                    visionSearchResult.setBoundingBox(new Rect(
                            (int) (((double) box.getTop()) * param),
                            (int) (((double) box.getBottom()) * param),
                            (int) (((double) box.getLeft()) * param),
                            (int) (((double) box.getRight()) * param)));
                } else {
                    // A missing box yields an empty Rect rather than null, so every result carries
                    // a bounding box.
                    visionSearchResult.setBoundingBox(new Rect());
                }
                List<MLVisionSearchProduct> products = new ArrayList<>();
                if (!CollectionUtils.isNullOrEmpty(item.getLines())) {
                    for (TextLine textLine : item.getLines()) {
                        MLVisionSearchProduct product = new MLVisionSearchProduct();
                        // The line's getLanguage value serves as the product id and is also copied
                        // into each item's id. Each element supplies an item's name, confidence
                        // and category.
                        product.setProductId(textLine.getLanguage());
                        List<ProductSearchItem> productSearchItemList = new ArrayList<>();
                        if (!CollectionUtils.isNullOrEmpty(textLine.getElements())) {
                            for (TextElement element : textLine.getElements()) {
                                ProductSearchItem productSearchItem = new ProductSearchItem();
                                productSearchItem.setId(textLine.getLanguage());
                                productSearchItem.setName(element.getText());
                                productSearchItem.setConfidence(element.getConfidence());
                                productSearchItem.setCategory(element.getLanguage());
                                productSearchItemList.add(productSearchItem);
                            }
                        }
                        product.setItemList(productSearchItemList);
                        product.setType(textLine.getType());
                        product.setText(textLine.getText());
                        products.add(product);
                    }
                }
                visionSearchResult.setProducts(products);
                fResults.add(visionSearchResult);
            }
            return fResults;
        }
        // Listed service codes map to their own messages and MLException codes; any other code
        // becomes a generic internal error with code 2 that carries the raw code in its message.
        String code = result.getLanguage();
        if ("2001".equals(code)) {
            throw new MLException("Identity authentication required.", 15);
        } else if ("2002".equals(code)) {
            throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
        } else if ("2005".equals(code)) {
            throw new MLException("Picture is not recognized.", 2);
        } else if ("2034".equals(code)) {
            throw new MLException("productSetId does not exist in the project", 5);
        } else if ("4005".equals(code)) {
            throw new MLException("The project has been out of credit and grace period is over.", 9);
        } else if ("4006".equals(code)) {
            throw new MLException("Please subscribe package first on https://developer.huawei.com.", 9);
        } else if ("4007".equals(code)) {
            throw new MLException("The free quota has been used up,please upgrade package on https://developer.huawei.com.", 9);
        } else if ("001001".equals(code)) {
            throw new MLException("Token is invalid or expired.", 19);
        } else {
            throw new MLException("Internal error, code = " + code, 2);
        }
    }

    @KeepOriginal
    public static synchronized CloudProductVisionAnalyzer getInstance(MLApplication apiContext, CloudSearchSettings setting) {
        // Lookups use the app key plus the settings' equals and hashCode, so equal settings built
        // separately share one analyzer and its URL client. synchronized keeps the check-then-put
        // on the static map atomic.
        InstanceKey<CloudSearchSettings> client_key = InstanceKey.of(apiContext.getAppKey(), setting);
        CloudProductVisionAnalyzer analysisLocal = analyzerMap.get(client_key);
        if (analysisLocal == null) {
            analysisLocal = new CloudProductVisionAnalyzer(apiContext, setting);
            analyzerMap.put(client_key, analysisLocal);
        }
        return analysisLocal;
    }

    @KeepOriginal
    public List<VisionSearchResult> analyseFrame(final MLFrame frame) throws Exception {
        SmartLog.i("RProductVisionSearch", "analyseFrame");
        return detectProducts(frame);
    }

    @KeepOriginal
    public Task<List<VisionSearchResult>> asyncAnalyseFrame(final MLFrame frame) {
        SmartLog.i("RProductVisionSearch", "asyncAnalyseFrame");
        // Same search on a background thread; failures surface as the task's exception instead of
        // being thrown here.
        return Tasks.callInBackground(new Callable() {
            @Override
            public Object call() throws Exception {
                return CloudProductVisionAnalyzer.this.detectProducts(frame);
            }
        });
    }

    @KeepOriginal
    public void cancel() {
        retrofit2.Call<String> analyzerCall = this.call;
        // Cancels only a call that has started executing and is not already cancelled, then clears
        // the field. A call that has not begun executing is left untouched.
        if (analyzerCall != null && !analyzerCall.isCanceled() && this.call.isExecuted()) {
            this.call.cancel();
            this.call = null;
        }
    }
}
