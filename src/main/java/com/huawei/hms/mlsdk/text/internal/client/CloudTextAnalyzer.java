/*
 * Sends an image to a cloud OCR service and turns the JSON reply into an MLText tree of blocks,
 * lines and words. getInstance caches one analyzer per app key and setting. detectAsync runs in a
 * background task: it checks the access token, service URLs and request headers, shrinks the
 * bitmap, JPEG-encodes it to Base64 and posts it through sendRequest, which tries each URL in
 * turn. parseResponse decodes the body either as a version-1 item list or as a version-2 page,
 * chosen by the setting's version. Every coordinate the service returns is multiplied by the same
 * scale factor, so boxes and vertices land back on the original bitmap.
 */
package com.huawei.hms.mlsdk.text.internal.client;

import app.model.IntRange;

import recognition.RecognitionItem;
import recognition.RecognitionResponse;

import app.text.Cell;
import app.text.Line;
import app.text.Page;
import app.text.Word;
import app.text.Section;
import app.text.Symbol;
import app.text.TextBlock;
import app.text.Token;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.ImageUtils;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.ml.grs.GrsUrlHelper;
import com.huawei.hms.mlsdk.cloud.RemoteRequestService;
import com.huawei.hms.mlsdk.common.InstanceKey;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.internal.client.rest.RestClient;
import com.huawei.hms.mlsdk.internal.client.rest.RestHeaders;
import com.huawei.hms.mlsdk.internal.client.rest.RestResponse;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzerSetting;
import com.huawei.hms.mlsdk.text.TextLanguage;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CloudTextAnalyzer implements Closeable {
    /**
     * Analyzers are shared by key, so callers with the same app key and an equal setting get one
     * instance; nothing in this class removes entries.
     */
    private static Map<InstanceKey<MLTextAnalyzerSetting>, CloudTextAnalyzer> analyzerCache = new HashMap<>();
    private static final String logTag = "CloudTextAnalyzer";

    private MLApplication analyzerConfig;
    /**
     * Rebuilt for each URL that sendRequest tries, so it holds the client for the last URL
     * attempted.
     */
    private RemoteRequestService remoteService;
    private final MLTextAnalyzerSetting textSettings;

    private CloudTextAnalyzer(MLApplication analyzerConfig, MLTextAnalyzerSetting textAnalyzerSetting) {
        this.analyzerConfig = analyzerConfig;
        textSettings = textAnalyzerSetting;
    }

    /**
     * Any exception thrown inside the callable fails the returned task. Pre-checks fail with code
     * 2; a 401 gives 19 when the error body carries code "001001" and 15 otherwise; any other
     * status, or no response at all, gives 3.
     */
    public Task<MLText> detectAsync(final MLFrame mlFrame) {
        return Tasks.callInBackground(new Callable<MLText>() {
            @Override
            public MLText call() throws Exception {
                if (textSettings.needsAccessToken()) {
                    String accessToken = analyzerConfig.getAppSetting().getAccessToken();
                    if (accessToken == null || accessToken.isEmpty()) {
                        throw new MLException("Failed to analyse.", 2);
                    }
                }
                // Service root URLs come from the default application's context, not from
                // analyzerConfig.
                List<String> urlList = GrsUrlHelper.normalizeUrls(
                        GrsUrlHelper.getRootUrls(MLApplication.getDefaultInstance()
                        .getContext(), false));
                if (urlList == null || urlList.isEmpty()){
                    throw new MLException("UrlList is empty, failed to detect cloud text.", 2);
                }
                RestHeaders headers = new RestHeaders.Builder().build();
                Map<String, String> requestHeaders = headers.getHeaders();
                // validateHeaders returns true when a header is missing, so true here means the
                // request cannot be sent.
                if (validateHeaders(requestHeaders)) {
                    throw new MLException("Header param error, fail to detect cloud text", 2);
                }
                // For example, a 2160x3000 bitmap gets scale 2.0 and is sent as 1080x1500; the
                // coordinates in the reply are then multiplied by 2.0 during parsing.
                float scale = computeScale(mlFrame.getRawBitmap());
                Bitmap compressed = scaleBitmap(mlFrame.getRawBitmap(), scale);
                // Quality 90 JPEG; NO_WRAP keeps line breaks out of the Base64 text so it can sit
                // inside one JSON string.
                String img64 = Base64.encodeToString(ImageUtils.compressBitmapToJpeg(compressed, 90), Base64.NO_WRAP);
                String jsonObject = buildRequestBody(img64, textSettings);
                // May be null if every URL attempt threw IOException, which falls through to the
                // code-3 exception below.
                Response<String> response = sendRequest(urlList, requestHeaders, jsonObject);
                if (response != null && response.code() == 200) {
                    return parseResponse(response, scale);
                }
                else if (response != null && response.code() == 401){
                    // isSuccessResponse reads the error body, which can only be consumed once.
                    if (isSuccessResponse(response.errorBody())) {
                        throw new MLException("Token is invalid or expired.", 19);
                    }
                    else {
                        throw new MLException("Cloud text detect failed.", 15);
                    }
                }
                throw new MLException("Cloud text detect failed.", 3);
            }
        });
    }

    /**
     * Returns the first response with status 200. Otherwise it returns the response from the last
     * URL that answered, which may be a non-200 response, or null if every attempt threw
     * IOException; IOExceptions are logged and the next URL is tried.
     */
    private Response<String> sendRequest(List<String> urlList, Map<String, String> headers, String jsonObject) {
        Response<String> result = null;
        for (String url: urlList) {
            try {
                SmartLog.d("CloudTextAnalyzer", "request start, url = " + url, false);
                remoteService = RestClient.getInstance().baseUrl(url).create(RemoteRequestService.class);
                // Version 1 uses the text endpoint; every other version uses the document
                // endpoint, matching the page format parsed for version 2.
                if (textSettings.getVersion() == 1) {
                    result = remoteService.detect("v1/image/recognition/ocr/text", headers, jsonObject).execute();
                } else {
                    result = remoteService.detect("v1/image/recognition/ocr/document", headers, jsonObject).execute();
                }
                if (result.code() == 200) {
                    return result;
                }
            } catch (IOException e) {
                SmartLog.e(logTag, "Error===>" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Called only after a 200 status. The JSON body is mapped to RecognitionResponse for version 1
     * and to Page for any other version. A service status other than "0" is turned into an
     * MLException by throwErrorCode.
     */
    private MLText parseResponse(Response<String> response, float scale) throws Exception{
        MLText result = new MLText();
        if (response.isSuccessful()) {
            String json = response.body();
            Gson gson = new Gson();
            Object object = gson.fromJson(json, textSettings.getVersion() == 1 ?
                RecognitionResponse.class : Page.class);
            if (object == null) {
                throw new MLException("Cloud service return the empty result.", 2);
            }
            if (textSettings.getVersion() == 1) {
                RecognitionResponse cloudResult = (RecognitionResponse) object;
                List<RecognitionItem> items = null;
                // throwErrorCode always throws, so the empty-items check below is reached only
                // when the code was "0".
                if ("0".equals(cloudResult.getCode())) {
                    items = cloudResult.getItems();
                } else {
                    throwErrorCode(cloudResult.getCode());
                }
                if (items == null || items.size() == 0) {
                    throw new MLException("Cloud service return the empty result.", 2);
                }
                result = convertLegacyResult(items, scale);
            } else if (textSettings.getVersion() == 2) {
                Page page = (Page) object;
                // In the page format, the status code is read from the footer.
                if ("0".equals(page.getFooter())) {
                    result = convertResult(page, scale);
                } else {
                    throwErrorCode(page.getFooter());
                }
            }
            return result;
        } else {
            throw new MLException("Get cloud response failed.", 2);
        }
    }

    /**
     * Synchronized so that concurrent callers cannot create two analyzers for one key. A null
     * config throws NullPointerException before any lookup.
     */
    public static synchronized CloudTextAnalyzer getInstance(
            MLApplication analyzerConfig, MLTextAnalyzerSetting textAnalyzerSetting) {
        if (analyzerConfig == null) {
            throw new NullPointerException();
        }
        InstanceKey<MLTextAnalyzerSetting> instanceKey
                = InstanceKey.of(analyzerConfig.getAppKey(), textAnalyzerSetting);

        CloudTextAnalyzer analyzer = analyzerCache.get(instanceKey);
        if (analyzer == null) {
            analyzer = new CloudTextAnalyzer(analyzerConfig, textAnalyzerSetting);
            analyzerCache.put(instanceKey, analyzer);
        }
        return analyzer;
    }

    @Override
    public void close() throws IOException {

    }

    /**
     * Turns one service Word into a Block. Each Cell of each Symbol becomes a TextLine. The block
     * text is the line texts joined with the platform line separator, and the block box and
     * vertices come from the word's own ranges.
     */
    private MLText.Block convertBlock(Word word, float scale) {
        List<MLText.TextLine> resultLines = new ArrayList<>();
        StringBuilder blockText = new StringBuilder();
        List<TextLanguage> languages = new ArrayList<>();
        List<Symbol> symbols = word.getSymbols();
        if (symbols != null) {
            for (Symbol symbol : symbols) {
                List<Cell> cells = symbol.getCells();
                if (null != cells) {
                    for (Cell cell : cells) {
                        MLText.TextLine convertedBlock = convertLine(cell, scale);
                        if (blockText.length() != 0) {
                            blockText.append(System.lineSeparator());
                        }
                        blockText.append(convertedBlock.getStringValue());
                        resultLines.add(convertedBlock);
                        if (convertedBlock.getLanguageList() != null){
                            // Removing and then re-adding keeps one copy of each language (by
                            // TextLanguage equality), placed in order of its last appearance.
                            languages.removeAll(convertedBlock.getLanguageList());
                            languages.addAll(convertedBlock.getLanguageList());
                        }
                    }
                }
            }
        }

        Point[] vertex = toPoints(word.getRanges(), scale);

        return new MLText.Block(blockText.toString(),
            CloudTextAnalyzer.getBoundingBox(word.getRanges(), scale), languages,
            resultLines, vertex, Float.parseFloat(String.valueOf(word.getConfidence())));
    }

    /**
     * Flattens the words of all page lines into one list, and each word becomes one Block. A page
     * with no lines gives an empty MLText.
     */
    private MLText convertResult(Page page, float scale) {
        List<MLText.Block> blocks = new ArrayList<>();
        List<Line> lines = page.getLines();
        if (lines == null || lines.size() == 0) {
            return new MLText();
        }
        List<Word> words = new ArrayList<>();
        for(Line line: lines){
            words.addAll(line.getWords());
        }

        for (int i = 0; i < words.size(); i++) {
            MLText.Block cloudBlock = convertBlock(words.get(i), scale);
            blocks.add(cloudBlock);
        }
        // The overall text is only the first line's text, not a join of all blocks.
        String blocks0Text = lines.get(0).getText();
        return new MLText(blocks0Text, blocks);
    }

    /**
     * Turns a Cell into a TextLine: each Section becomes a Word, and languages are merged the same
     * way as in convertBlock.
     */
    private MLText.TextLine convertLine(Cell line, float scale){
        List<MLText.Word> words = new ArrayList<>();
        StringBuilder lineText = new StringBuilder();
        List<TextLanguage> languages = new ArrayList<>();
        List<Section> sections = line.getSections();
        if (sections != null) {
            for (Section word : sections) {
                MLText.Word convertedSymbol = convertWord(word, scale);
                lineText.append(convertedSymbol.getStringValue());
                // A space is added after a word only when its last TextBlock has the text "SPACE";
                // otherwise the next word follows directly.
                if (word.getBlocks() != null && word.getBlocks().size() > 0) {
                    TextBlock textBlock = word.getBlocks().get(word.getBlocks().size() - 1);
                    if ("SPACE".equals(textBlock.getText())) {
                        lineText.append(" ");
                    }
                }
                words.add(convertedSymbol);
                if (convertedSymbol.getLanguageList() != null){
                    languages.removeAll(convertedSymbol.getLanguageList());
                    languages.addAll(convertedSymbol.getLanguageList());
                }
            }
        }

        Point[] vertex = toPoints(line.getRanges(), scale);

        return new MLText.TextLine(lineText.toString(),
            CloudTextAnalyzer.getBoundingBox(line.getRanges(), scale),
            languages, words, vertex, Float.parseFloat(String.valueOf(line.getConfidence())));
    }

    /**
     * The word text joins the getLanguage() values of its TextBlocks. Its languages come from its
     * tokens, one entry per token.
     */
    private MLText.Word convertWord(Section symbol, float scale) {
        StringBuilder symbolText = new StringBuilder();
        List<TextLanguage> languages = convertLanguages(symbol.getTokens());
        List<TextBlock> blocks = symbol.getBlocks();
        if (blocks != null) {
            for (TextBlock block : blocks) {
                symbolText.append(block.getLanguage());
            }
        }

        Point[] vertex = toPoints(symbol.getRanges(), scale);

        return new MLText.Word(symbolText.toString(),
            CloudTextAnalyzer.getBoundingBox(symbol.getRanges(), scale), languages,
            vertex, Float.parseFloat(String.valueOf(symbol.getConfidence())));
    }

    /**
     * Treats each IntRange as a point, with min as x and max as y, and returns the enclosing box
     * scaled and rounded. For example, ranges (10,20) and (30,5) give left 10, top 5, right 30,
     * bottom 20; at scale 2 this is Rect(20,10,60,40). Null or empty input gives null.
     */
    public static Rect getBoundingBox(List<IntRange> points, float scale) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;

        for (int i = 0; i < points.size(); i++) {
            final IntRange point = points.get(i);
            left = Math.min(point.getMin(), left);
            top = Math.min(point.getMax(), top);
            right = Math.max(point.getMin(), right);
            bottom = Math.max(point.getMax(), bottom);
        }
        return new Rect(
            Math.round(left*scale),
            Math.round(top*scale),
            Math.round(right*scale),
            Math.round(bottom*scale)
        );
    }

    /**
     * Computes the same box as getBoundingBox; the legacy version-1 conversion uses this one.
     */
    public static Rect getBoundingRect(List<IntRange> points, float scale) {
        if (points == null || points.size() <= 0) {
            return null;
        }
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;

        for (int i = 0; i < points.size(); i++) {
            final IntRange point = points.get(i);
            left = Math.min(point.getMin(), left);
            top = Math.min(point.getMax(), top);
            right = Math.max(point.getMin(), right);
            bottom = Math.max(point.getMax(), bottom);
        }
        return new Rect(
            Math.round(left*scale),
            Math.round(top*scale),
            Math.round(right*scale),
            Math.round(bottom*scale)
        );
    }

    /**
     * One entry per token, in token order. A token with empty text yields a null entry, so
     * positions still match the tokens. A null or empty list gives an empty result.
     */
    public static List<TextLanguage> convertLanguages(List<Token> tokenList) {
        List<TextLanguage> languages = new ArrayList<>();
        if (tokenList != null && !tokenList.isEmpty()) {
            for (Token t : tokenList) {
                String languageValue = t.getText();
                TextLanguage language = languageValue.isEmpty() ? null
                    : new TextLanguage(languageValue);
                languages.add(language);
            }
        }
        return  languages;
    }

    /**
     * Each item becomes a Block holding one TextLine holding one Word, all three sharing the same
     * text, box, language list, vertices and confidence. The MLText text joins the item texts with
     * line separators.
     */
    private MLText convertLegacyResult(List<RecognitionItem> items, double scale) {
        List<MLText.Block> blocks = new ArrayList<>();
        StringBuilder blockBuilder = new StringBuilder();
        // The first item is skipped; each remaining item becomes its own block, line and word.
        for (int i = 1; i < items.size(); i++) {
            RecognitionItem item = items.get(i);
            String wordText = item.getText();
            float wordConf = (float) item.getConfidence();
            TextLanguage wordLang = new TextLanguage(item.getLanguage());
            List<TextLanguage> wordLangList = new ArrayList<>();
            wordLangList.add(wordLang);
            Rect wordRect = CloudTextAnalyzer.getBoundingRect(item.getPoints(), (float) scale);
            Point[] wordVertex = toPointArray(item.getPoints(), (float) scale);
            MLText.Word word = new MLText.Word(wordText, wordRect, wordLangList, wordVertex, wordConf);
            List<MLText.Word> words = new ArrayList<>();
            words.add(word);
            MLText.TextLine line = new MLText.TextLine(wordText, wordRect, wordLangList,
                words, wordVertex, wordConf);
            List<MLText.TextLine> lines = new ArrayList<>();
            lines.add(line);
            MLText.Block blockDT = new MLText.Block(wordText, wordRect, wordLangList,
                lines, wordVertex, wordConf);
            blocks.add(blockDT);
            if (blockBuilder.length() > 0) {
                blockBuilder.append(System.lineSeparator());
            }
            blockBuilder.append(wordText);
        }
        MLText mlText = new MLText(blockBuilder.toString(), blocks);
        return mlText;
    }

    /**
     * Always throws. It maps the service status string to an MLException with a matching code, and
     * any unlisted status becomes "Internal error." with code 2.
     */
    private void throwErrorCode(String responseCode) throws MLException {
        switch (responseCode) {
            case "2001":
                throw new MLException("Identity authentication required.", 15);
            case "2005":
                throw new MLException("Picture is not recognized.", 2);
            case "2002":
                throw new MLException("Incorrect parameter. This exception is irrelevant to services.",
                    5);
            case "4005":
                throw new MLException("The project has been out of credit and grace period is over.",
                    9);
            case "4006":
                throw new MLException("Please subscribe package first on https://developer.huawei.com.",
                    9);
            case "4007":
                throw new MLException("The free quota has been used up,please upgrade package on https://developer.huawei.com.",
                    9);
            default:
                throw new MLException("Internal error.", 2);
        }
    }

    /**
     * Checks appId, the Authorization token after removing "Bearer ", and X-Package-Name, in that
     * order. It logs the first one that is empty and returns true for it; it returns false only
     * when all three are present.
     */
    private boolean validateHeaders(Map<String, String> headerMap) {
        String appId = headerMap.get("appId");
        if (appId == null || appId.isEmpty()){
            SmartLog.e(logTag, "header app_id is empty");
            return true;
        }
        String apiKey = headerMap.get("Authorization");
        if (apiKey.replace("Bearer ", "").isEmpty()) {
            SmartLog.e(logTag, "header file api_key is empty");
            return true;
        }
        String packageName = headerMap.get("X-Package-Name");
        if (packageName == null || packageName.isEmpty()) {
            SmartLog.e(logTag, "header file package_name is empty");
            return true;
        }
        return false;
    }

    /**
     * Divides both sides by scale and truncates. For example, 1920x1081 gives scale 1081/1080,
     * about 1.000926, which yields 1918x1080.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int targetWidth = (int) (bitmap.getWidth() / scale);
        int targetHeight = (int) (bitmap.getHeight() / scale);
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }

    // Images whose shorter edge exceeds 1080 px are scaled down to it.
    private float computeScale(Bitmap bitmap) {
        float smallEdge = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For example, a 720 px shorter edge gives 0.667, which is clamped to 1, so the image
        // keeps its size.
        float scale = smallEdge * 1.0f / 1080.0f;
        if (scale <= 1f) {
            return 1f;
        } else {
            return scale;
        }
    }

    // True when the error body carries the code "001001".
    private boolean isSuccessResponse(ResponseBody responseBody) {
        if (responseBody == null) {
            return false;
        }
        String responseText;
        try {
            responseText = responseBody.string();
        } catch (IOException e) {
            return false;
        }
        // An empty body, a read failure or malformed JSON all count as false, which leads
        // detectAsync to report code 15.
        if (TextUtils.isEmpty(responseText)) {
            return false;
        }
        try {
            Gson localGson = new Gson();
            RestResponse restResponse = localGson.fromJson(responseText, RestResponse.class);
            return "001001".equals(restResponse.getCode());
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    /**
     * Builds the JSON with String.format. Base64 text holds no quote characters, so it can be
     * inlined. The coords type is inserted as is, and the languages are serialized by Gson as a
     * JSON string array. Locale.ENGLISH keeps the formatting independent of the device locale.
     */
    private String buildRequestBody(String code, MLTextAnalyzerSetting textAnalyzerSetting) {
        Type objType = new TypeToken<ArrayList<String>>() {
        }.getType();
        return String.format(Locale.ENGLISH, "{\"imgBase64\":\"%s\",\"coordsType\":\"%s\",\"languages\":%s}", code, textAnalyzerSetting.getCoordsType(), new Gson().toJson(textAnalyzerSetting.getLanguages(), objType));
    }

    /**
     * Maps each range to a Point (min*scale, max*scale). The int cast truncates, unlike the
     * rounding in getBoundingBox: 7 at scale 1.5 becomes 10 here but 11 in a box. It never returns
     * null; empty input gives a zero-length array.
     */
    public Point[] toPoints(List<IntRange> range, float scale){
        Point[] result = null;
        if (range == null || range.isEmpty()){
            result = new Point[0];
        }else {
            result = new Point[range.size()];
            for (int index = 0; index < range.size(); index++) {
                IntRange intRange = range.get(index);
                Point point = new Point((int)(intRange.getMin() * scale),
                        (int)(intRange.getMax() * scale));
                result[index] = point;
            }
        }
        return result;
    }

    /**
     * Same mapping as toPoints; the legacy version-1 conversion uses this one.
     */
    public Point[] toPointArray(List<IntRange> range, float scale){
        Point[] result;
        if (range == null || range.size() <= 0) {
            result = new Point[0];
        }else{
            result = new Point[range.size()];
            for (int index = 0; index < range.size(); index++){
                IntRange intRange = range.get(index);
                Point point = new Point((int) (intRange.getMin() * scale),
                        (int) (intRange.getMax() * scale));
                result[index] = point;
            }
        }
        return result;
    }
}
