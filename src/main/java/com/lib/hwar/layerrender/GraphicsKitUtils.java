/*
 * Static helpers for an AR measuring renderer. They do 3D vector math (distances, projections onto
 * rays and segments, quad containment, quaternions), set up OpenGL ES 2.0 shaders and textures,
 * and turn measured lengths, areas and volumes into localized strings. Every formatter reads the
 * shared static unitSystem, which setUnitSystem must set to "0" (metric) or "1" (imperial) first;
 * any other value makes them log and yield empty text. findNearestMarker and findNearestPoint fill
 * Candidate lists, keep the smallest distance and wrap the winner in an ArRulerRenderer.HitResult.
 * The GL helpers need a current GL context; createProgramFromRaw chains readRawResource,
 * compileShader and linkProgram.
 */
package com.lib.hwar.layerrender;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import androidx.annotation.RawRes;

import com.huawei.hiar.ARPlane;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXRadians;
import com.huawei.igraphicskit.IGFXVector3;
import com.huawei.igraphicskit.IGFXVector4;
import com.lib.hwar.R;
import com.lib.hwar.utils.ArAppUtils;
import com.lib.hwar.utils.FileUtil;
import com.lib.hwar.utils.SafeListGetter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.FloatBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public class GraphicsKitUtils {
    /**
     * Compared with equals against unitSystem, so a null unitSystem matches neither this nor the
     * imperial code.
     */
    private static final String UNIT_METRIC = "0";

    private static final String UNIT_SYSTEM_IMPERIAL = "1";

    private static final int AREA_PRECISION = 2;

    private static final int VOLUME_PRECISION = 3;

    private static final float ONE_F = 1.0f;
    private static final float TWO_F = 2.0f;

    private static final int ZERO_INT = 0;
    private static final int ONE_INT = 1;

    private static final int TWO_DECIMALS = 2;

    private static final int LENGTH_PRECISION = 2;

    private static final int DECIMAL_PRECISION = 2;

    private static final int INCHES_PER_FOOT = 12;

    private static final int CM_PER_M_INT = 100;

    /**
     * formatArea shows metric areas below 1000 cm² in cm² and larger ones in m².
     */
    private static final int CM_THRESHOLD = 1000;

    /**
     * describeVolume shows metric volumes up to and including 10000 cm³ in cm³ and larger ones in
     * m³.
     */
    private static final int CM3_LIMIT = 10000;
    private static final int COMPONENT_COUNT = 3;
    private static final int QUAD_SIZE = 4;
    /**
     * Index carried by every HitResult that reports a miss.
     */
    private static final int INVALID_ID = -1;
    /**
     * Absolute threshold on the cross-product length in quaternionFromVectors, below which two
     * vectors count as parallel.
     */
    private static final float EPSILON = 1e-5f;

    private static final double INCHES_PER_METER = 39.37;
    private static final double CM_PER_M = 100.0;
    private static final double SQ_CM_PER_SQ_M = CM_PER_M * CM_PER_M;
    /**
     * 100 × 100 × 100 = 1,000,000 cm³ per m³.
     */
    private static final double CM3_PER_M3 = SQ_CM_PER_SQ_M * CM_PER_M;

    private static final double MIN_AREA = 1.0;

    private static final double MIN_DISTANCE = 1.0;

    private static final double MIN_DOUBLE = 1.0;

    private static final double UNIT_DOUBLE = 1.0;

    private static final float NEG_ONE_F = -1.0f;
    private static final float NEG_ONE_F2 = -1.0f;
    private static final float ONE_F2 = 1.0f;

    /**
     * readRawResource gives up once this many characters have been collected.
     */
    private static final int MAX_RAW_LENGTH = 3000;

    private static final String LOG_TAG = "GraphicsKitUtils";

    private static final String FORMAT_2F = "%.2f";
    private static final String FORMAT_0F = "%.0f";
    private static final String FORMAT_3F = "%.3f";
    private static final String FORMAT_INT = "%d";

    /**
     * Byte stride for bindTextureAttributes: two floats of 4 bytes each per vertex, so 8.
     */
    private static final int STRIDE_BYTES = 8;
    private static final int VERTEX_STRIDE = 8;

    /**
     * Shared, mutable unit selection read by every formatter; it stays null until setUnitSystem is
     * called.
     */
    private static String unitSystem;

    /**
     * Takes the ray's axis as getDirection() minus getOrigin() and returns the vector from point
     * to its nearest point on that infinite line; null input gives a zero vector. Example: origin
     * (0,0,0), direction (0,0,-1), point (1,0,-5): axis (0,0,-1), cursorToRay (1,0,-5), dot 5,
     * projection (0,0,-5), minus cursorToRay gives (-1,0,0) of length 1. The projection is not
     * clamped, so points behind the origin also get a perpendicular offset.
     */
    public static IGFXVector3 projectToRay(IGFXVector3 point, Ray2 ray) {
        if (point == null || ray == null) {
            return new IGFXVector3(0.0f, 0.0f, 0.0f);
        }

        IGFXVector3 rayOrigin = GraphicsKitUtils.vectorBetween(ray.getOrigin(), ray.getDirection());

        // determine the point on the ray that's closest to the given point
        IGFXVector3 cursorToRay = GraphicsKitUtils.vectorBetween(ray.getOrigin(), point);
        // Normalizing makes the dot product the signed length of cursorToRay along the axis.
        rayOrigin.normalize();

        float dotProd = rayOrigin.dotProduct(cursorToRay);
        rayOrigin.multiply(dotProd);

        // rayOrigin is now a vector from the point to the ray's closest point
        rayOrigin.subtract(cursorToRay);

        return rayOrigin;
    }

    /**
     * Euclidean distance; a null argument returns 0, the same as two coincident points.
     */
    public static double distance(IGFXVector3 first, IGFXVector3 second) {
        if (first == null || second == null) {
            return 0;
        }

        double xLength = Math.pow(first.x - second.x, 2.0);
        double yLength = Math.pow(first.y - second.y, 2.0);
        double zLength = Math.pow(first.z - second.z, 2.0);

        return Math.sqrt(xLength + yLength + zLength);
    }

    /**
     * Returns three angles in radians: element 0 is atan2(2(wx+yz), 1−2(x²+y²)), element 1 is
     * asin(2(wy+zx)), element 2 is atan2(2(wz+xy), 1−2(y²+z²)). The identity quaternion gives
     * {0,0,0}, as does null. asin needs its argument within [−1,1], and a non-unit quaternion can
     * push it outside and yield NaN.
     */
    public static double[] quaternionToEuler(IGFXVector4 q) {
        if (q == null) {
            return new double[3];
        }

        double y = Math.atan2(TWO_F * (q.w * q.x + q.y * q.z), 1 - TWO_F * (Math.pow(q.x, 2.0) + Math.pow(q.y, 2.0)));
        double x = Math.asin(TWO_F * (q.w * q.y + q.z * q.x));
        double z = Math.atan2(TWO_F * (q.w * q.z + q.x * q.y), 1 - TWO_F * (Math.pow(q.y, 2.0) + Math.pow(q.z, 2.0)));

        return new double[] {y, x, z};
    }

    /**
     * Finds where the segment between the first two adjacentPoints crosses the plane of the quad
     * point1..point4 and keeps the crossing only if it lies strictly inside that quad.
     * adjacentPoints must hold at least two entries. flipped reports which endpoint sits on which
     * side of the plane.
     */
    static Optional<EdgeHit> findEdgeIntersection(IGFXVector3 point1, IGFXVector3 point2, IGFXVector3 point3, IGFXVector3 point4,
                                                  ArrayList<IGFXVector3> adjacentPoints) {
        // normal of the plane formed by the first three points of the quad
        IGFXVector3 plane1 = vectorBetween(point1, point2).crossProduct(vectorBetween(point2, point3));
        plane1.normalize();

        IGFXVector3 shared1 = adjacentPoints.get(0);
        IGFXVector3 shared2 = adjacentPoints.get(1);

        // The sign of (point1 − endpoint)·normal tells which side of the plane each endpoint lies
        // on. A zero product, meaning an endpoint on the plane, is not rejected.
        float dp2 = vectorBetween(shared2, point1).dotProduct(plane1);
        if (vectorBetween(shared1, point1).dotProduct(plane1) * dp2 > 0) {
            // both shared points are on the same side of the plane,
            // so the edge between them does not cross it
            return Optional.empty();
        }

        // order the shared points by the side of the plane they lie on
        IGFXVector3 shared3;
        IGFXVector3 shared4;
        // After this, shared3 is the endpoint whose (point1 − endpoint)·normal is non-negative,
        // and shared4 is the other one.
        if (Float.compare(dp2, 0) > 0) {
            shared3 = shared2;
            shared4 = shared1;
        } else {
            shared3 = shared1;
            shared4 = shared2;
        }

        // offset of shared3 from the plane along its normal
        IGFXVector3 normalOffset = new IGFXVector3(plane1);
        // The offset's length is shared3's distance to the plane, and adding shared3 gives the
        // plane point straight along the normal from it. foot is shared4 projected onto that
        // normal line, so |foot − shared3| is the normal span of the whole segment.
        normalOffset.multiply(vectorBetween(shared3, point1).dotProduct(plane1));
        float offsetLength = normalOffset.length();
        normalOffset.add(shared3);
        IGFXVector3 foot = closestPointOnSegment(shared4, shared3, normalOffset, false);

        float dp1 = vectorBetween(point1, shared4).dotProduct(plane1);
        float dp3 = vectorBetween(point1, shared3).dotProduct(plane1);
        // Repeats the opposite-sides test with the ordered endpoints, here signed relative to
        // point1.
        if (dp1 * dp3 > 0) {
            return Optional.empty();
        }

        // scale the edge direction so that it reaches the plane
        float footLength = vectorBetween(shared3, foot).length();
        IGFXVector3 vec1 = vectorBetween(shared3, shared4);
        // Similar triangles: the fraction offsetLength/footLength of the edge reaches the plane.
        // Example: quad in z=0 with normal (0,0,1), shared3 (0.5,0.5,−3), shared4 (0.5,0.5,1).
        // offsetLength 3, footLength 4, edge length 4, so out = 3 and vec1 = (0.5,0.5,0). Two
        // endpoints both on the plane make footLength 0.
        float out = offsetLength / footLength * vec1.length();
        vec1.normalize();
        vec1.multiply(out);
        vec1.add(shared3);

        // the intersection must lie within the four points of the quad
        if (!isPointInQuad(point1, point2, point3, point4, vec1)) {
            return Optional.empty();
        }

        boolean flipped = false;
        // flipped is true when (point1 − shared2)·normal is negative, that is, shared2 lies on the
        // side the normal points to.
        if (dp2 < 0) {
            flipped = true;
        }
        return Optional.of(new EdgeHit(vec1, flipped));
    }

    public static IGFXVector3 midpoint(IGFXVector3 first, IGFXVector3 second) {
        if (first == null || second == null) {
            return new IGFXVector3(0.0f, 0.0f, 0.0f);
        }

        return new IGFXVector3((first.x + second.x) / TWO_F, (first.y + second.y) / TWO_F, (first.z + second.z) / TWO_F);
    }

    /**
     * Walks along the line start→end from rayOrigin's foot on that line by d / tan(θ). Here d is
     * rayOrigin's distance to the line and θ is the angle between the line direction and
     * rayOrigin→vertex. Example: start (0,0,0), end (10,0,0), rayOrigin (0,2,0), vertex (2,0,0): θ
     * = 45°, foot (0,0,0), d = 2, result (2,0,0). Null or degenerate input returns a zero vector.
     */
    public static IGFXVector3 projectAlongRay(IGFXVector3 rayOrigin, IGFXVector3 vertex, IGFXVector3 start, IGFXVector3 end) {
        IGFXVector3 result = new IGFXVector3(0.0f, 0.0f, 0.0f);
        if (rayOrigin == null || vertex == null) {
            Log.d(LOG_TAG, "calculate Ray Project input null");
            return result;
        }
        if (start == null || end == null) {
            Log.d(LOG_TAG, "calculate Ray Project line null");
            return result;
        }

        // direction vector for the line AB
        IGFXVector3 lineDir = vectorBetween(start, end);

        // vector from the ray origin to the vertex
        IGFXVector3 lineToPoint = vectorBetween(rayOrigin, vertex);

        // Reversing makes lineDir point toward whichever endpoint is farther from rayOrigin, so
        // the sign of the step along the line follows from θ alone.
        boolean startIsOnWrongSide = distance(rayOrigin, start) > distance(rayOrigin, end);
        if (startIsOnWrongSide) {
            // the start point is farther from the ray origin than the end point, so
            // reverse the line direction
            lineDir.multiply(-1.0f);
        }

        // Guards the two divisions inside the acos argument.
        if (lineDir.length() == 0 || lineToPoint.length() == 0) {
            Log.d(LOG_TAG, "calculate Ray Project divider zero");
            return result;
        }

        double theta = Math.acos(lineDir.dotProduct(lineToPoint) / lineDir.length() / lineToPoint.length());
        IGFXVector3 closestPoint = closestPointOnSegment(rayOrigin, start, end, false);
        // distance from rayOrigin to the line through start and end
        float distanceFromRayToLine = vectorBetween(closestPoint, rayOrigin).length();
        double extrapolated = 0;
        // tan(θ) is zero when the direction to vertex is exactly parallel to the line, which would
        // divide by zero. An obtuse θ gives a negative tangent and steps backward along lineDir.
        if (Math.tan(theta) == 0) {
            Log.d(LOG_TAG, "calculate Ray Project theta divider zero");
            return result;
        }
        extrapolated = distanceFromRayToLine / Math.tan(theta);
        lineDir.normalize();
        lineDir.multiply((float) extrapolated);
        result = lineDir;
        result.add(closestPoint);

        return result;
    }

    /**
     * Projects p onto the line through the segment. Example: start (0,0,0), end (4,0,0), p (6,3,0)
     * gives (6,0,0) unclamped; clamped it gives end, because endToPoint·direction = 2 ≥ 0. The
     * clamped branches return the segmentStart or segmentEnd object itself, not a copy, so
     * mutating the result changes that endpoint.
     */
    public static IGFXVector3 closestPointOnSegment(IGFXVector3 p, IGFXVector3 segmentStart, IGFXVector3 segmentEnd, boolean clampToSegment) {
        if (p == null || segmentStart == null || segmentEnd == null) {
            return new IGFXVector3(0.0f, 0.0f, 0.0f);
        }

        IGFXVector3 startToEnd = vectorBetween(segmentStart, segmentEnd);
        startToEnd.normalize();

        IGFXVector3 startToPoint = vectorBetween(segmentStart, p);
        IGFXVector3 endToPoint = vectorBetween(segmentEnd, p);

        if (clampToSegment) {
            if (startToPoint.dotProduct(startToEnd) <= 0) {
                return segmentStart;
            }
            if (endToPoint.dotProduct(startToEnd) >= 0) {
                return segmentEnd;
            }
        }

        float dp = startToEnd.dotProduct(startToPoint);
        startToEnd.multiply(dp);
        startToEnd.add(segmentStart);

        return startToEnd;
    }

    /** a - b. */
    static IGFXVector3 subtract(IGFXVector3 a, IGFXVector3 b) {
        return vectorBetween(b, a);
    }

    /**
     * Returns a new vector second − first, pointing from first toward second; every geometric
     * helper here relies on this direction. Null gives a zero vector.
     */
    public static IGFXVector3 vectorBetween(IGFXVector3 first, IGFXVector3 second) {
        if (first == null || second == null) {
            return new IGFXVector3(0.0f, 0.0f, 0.0f);
        }

        return new IGFXVector3(second.x - first.x, second.y - first.y, second.z - first.z);
    }

    /**
     * Throws ArRenderRuntimeException on the first error code glGetError returns, with the
     * operation name and the code in hex.
     */
    private static void checkGlError(String glOperation) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            throw new ArRenderRuntimeException(glOperation + ": iGraphicsKitUtils " + "glError 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Builds a column-major 4×4 rotation matrix, the layout android.opengl.Matrix expects, and
     * applies it to vec with w = 1. Scaling by magn (1/|q|²) keeps non-unit quaternions a pure
     * rotation, but an all-zero quaternion divides by zero. Example: 90° about z, with w = z ≈
     * 0.707, gives m0 = m5 = 0, m1 = 1, m4 = −1, m10 = 1, so (1,0,0) maps to (0,1,0).
     */
    static IGFXVector3 rotateVector(IGFXQuaternion rotation, IGFXVector3 vec) {
        if (rotation == null || vec == null) {
            Log.d(LOG_TAG, "convert Quaternion input null");
            return new IGFXVector3(0.0f, 0.0f, 0.0f);
        }
        float[] rotationMatrix = new float[16];
        float wxSquared = rotation.w * rotation.w;
        float xSquared = rotation.x * rotation.x;
        float ySquared = rotation.y * rotation.y;
        float zSquared = rotation.z * rotation.z;

        float magn = 1.0f / (xSquared + ySquared + zSquared + wxSquared);

        rotationMatrix[0] = (xSquared - ySquared - zSquared + wxSquared) * magn;
        rotationMatrix[5] = (-xSquared + ySquared - zSquared + wxSquared) * magn;
        rotationMatrix[10] = (-xSquared - ySquared + zSquared + wxSquared) * magn;

        float temp1 = rotation.x * rotation.y;
        float temp2 = rotation.z * rotation.w;
        rotationMatrix[1] = (temp1 + temp2) * 2.0f * magn;
        rotationMatrix[4] = (temp1 - temp2) * 2.0f * magn;

        temp1 = rotation.x * rotation.z;
        temp2 = rotation.y * rotation.w;
        rotationMatrix[2] = (temp1 - temp2) * 2.0f * magn;
        rotationMatrix[8] = (temp1 + temp2) * 2.0f * magn;
        temp1 = rotation.y * rotation.z;
        temp2 = rotation.x * rotation.w;
        rotationMatrix[6] = (temp1 + temp2) * 2.0f * magn;
        rotationMatrix[9] = (temp1 - temp2) * 2.0f * magn;

        rotationMatrix[15] = 1.0f;

        // apply the resulting rotation matrix to the vector
        float[] vector = {vec.x, vec.y, vec.z, 1.0f};
        float[] result = new float[4];
        Matrix.multiplyMV(result, 0, rotationMatrix, 0, vector, 0);

        // return the transformed vector as a IGFXVector3 object
        return new IGFXVector3(result[0], result[1], result[2]);
    }

    // for debugging
    public static void logVector(String tag, IGFXVector3 log) {

        if (log == null) {
            return;
        }

        Log.d(tag, "[" + log.x + "," + log.y + "," + log.z + "]");
    }

    /**
     * Returns 0 on a failed compile after deleting the shader object; linkProgram treats 0 as
     * failure.
     */
    private static int compileShader(int type, String shaderCode) {
        final int shader = GLES20.glCreateShader(type);
        checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(LOG_TAG, "Could not compile shader " + type);
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * generate a new texture handle
     * @return an id number assigned to the new texture
     */
    protected static int generateTexture() {
        int[] textureId = new int[1];
        GLES20.glGenTextures(1, textureId, 0);
        return textureId[0];
    }

    // build a GL program from a vertex and a fragment shader stored as raw resources
    static int createProgramFromRaw(Context context, @RawRes int vertexId, @RawRes int fragmentId) {
        // If reading stops early, the partial or empty source goes on to compile and the call then
        // returns 0 through linkProgram.
        String vertexShaderSource = readRawResource(context, vertexId);
        String fragmentShaderSource = readRawResource(context, fragmentId);
        return linkProgram(vertexShaderSource, fragmentShaderSource);
    }

    // reads the shader source stored in a raw resource
    private static String readRawResource(Context context, @RawRes int resource) {
        InputStream inputStream = context.getResources().openRawResource(resource);
        StringBuilder data = new StringBuilder();
        BufferedReader br = null;
        InputStreamReader inputreader = null;
        try {
            inputreader = new InputStreamReader(inputStream, "utf-8");
            br = new BufferedReader(inputreader);
            int c;
            c = br.read();
            while (c != -1) {
                data.append((char) c);
                if (data.length() >= MAX_RAW_LENGTH) {
                    throw new IOException("input too long");
                }
                c = br.read();
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            Log.e(LOG_TAG, "UnsupportedEncodingException", ex);
        } catch (IOException ex) {
            Log.e(LOG_TAG, "input read io exception");
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            FileUtil.closeSilently(br);
            FileUtil.closeSilently(inputreader);
            FileUtil.closeSilently(inputStream);
        }

        return data.toString();
    }

    /**
     * Compiles the fragment shader first. Each failure path deletes whatever GL objects it has
     * already created and returns 0. On success both shader objects stay attached to the returned
     * program.
     */
    private static int linkProgram(String vertexShaderSource, String fragmentShaderSource) {
        // Compile both shaders.
        final int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        if (fragmentShader == 0) {
            return 0;
        }

        final int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        if (vertexShader == 0) {
            GLES20.glDeleteShader(fragmentShader);
            return 0;
        }

        // Create and link the OpenGL program
        final int programId = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        GLES20.glAttachShader(programId, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(programId, fragmentShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(programId);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return 0;
        }
        return programId;
    }

    /**
     * area is whole cm² (metric) or in² (imperial) as produced by getAreaInfo, raised to at least
     * 1. Example: 2500 cm² is not below 1000, so it shows 2500 / 10000 as "0.25" with the m²
     * string. formatFloat and formatDouble use the default locale, while AREA_PRECISION goes in as
     * the second format argument.
     */
    private static String formatArea(int area, String unit) {
        String textView = "";
        float areaValue = area;
        if (areaValue < MIN_AREA) {
            areaValue = ONE_F;
        }

        if (UNIT_METRIC.equals(unit)) {
            if (area < CM_THRESHOLD) {
                // in this range, display area in cm^2
                textView = formatWithCount(ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_cm2),
                        formatFloat(FORMAT_0F, areaValue), AREA_PRECISION);
            } else {
                // otherwise, display the area in m^2
                // convert cm^2 to m^2
                textView = formatWithCount(ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_m2),
                        formatDouble(FORMAT_2F, areaValue / SQ_CM_PER_SQ_M), AREA_PRECISION);
            }
        } else if (UNIT_SYSTEM_IMPERIAL.equals(unit)) {
            // The plural form is chosen by the whole number of square inches.
            textView = formatWithCount(ArAppUtils.getAppContext().getResources().getQuantityString(R.plurals.button_measure_in2, (int) areaValue),
                    formatFloat(FORMAT_0F, areaValue), AREA_PRECISION);
        } else {
            Log.e(LOG_TAG, "Area String Wrong unit value");
        }
        return textView;
    }

    /**
     * Treats corners 0–1 and 0–3 as the rectangle's two sides and returns [area, diagonal,
     * perimeter] text. Null gives an empty list, and any size other than 4 gives three empty
     * strings. Example, metric 0.5 m by 0.3 m: sides 50 and 30 cm, perimeter 160 shown "1.60" m,
     * diagonal √3400 ≈ 58.3 shown "58" cm, area 1500 shown as 0.15 m².
     */
    public static ArrayList<String> getAreaInfo(ArrayList<IGFXVector3> corners) {
        if (corners == null) {
            return new ArrayList<String>(5);
        }

        ArrayList<String> areaInfo = new ArrayList<String>(5);

        if (corners.size() != 4) {
            areaInfo.add("");
            areaInfo.add("");
            areaInfo.add("");
            return areaInfo;
        }

        String areaText;
        String diagonalText;
        String perimeterText;

        double edgeLength1 = distance(SafeListGetter.getVector(corners, 0), SafeListGetter.getVector(corners, 1));
        double edgeLength2 = distance(SafeListGetter.getVector(corners, 0), SafeListGetter.getVector(corners, 3));

        int edgeCm1 = ZERO_INT;
        int edgeCm2 = ZERO_INT;
        if (UNIT_METRIC.equals(unitSystem)) {
            // Sides are rounded to whole centimetres or inches by parseIntSafe before any
            // arithmetic, so the area and the other results use the rounded sides.
            edgeCm1 = parseIntSafe(edgeLength1 * CM_PER_M);
            edgeCm2 = parseIntSafe(edgeLength2 * CM_PER_M);
        } else if (UNIT_SYSTEM_IMPERIAL.equals(unitSystem)) {
            edgeCm1 = parseIntSafe(edgeLength1 * INCHES_PER_METER);
            edgeCm2 = parseIntSafe(edgeLength2 * INCHES_PER_METER);
        } else {
            // With an unknown unit the sides stay 0 and are clamped to 1, and the formatters below
            // then return empty strings.
            Log.e(LOG_TAG, "Area Info Wrong unit value");
        }

        // the perimeter of a parallelogram is twice the sum of two adjacent side lengths.
        int perimeter = (edgeCm1 * TWO_DECIMALS) + (edgeCm2 * TWO_DECIMALS);
        if (perimeter < MIN_DOUBLE) {
            perimeter = ONE_INT;
        }
        // Pythagoras on the two sides, which assumes they meet at a right angle.
        float diagonal = (float) Math.sqrt((edgeCm1 * edgeCm1) + (edgeCm2 * edgeCm2));
        if (diagonal < MIN_DISTANCE) {
            diagonal = ONE_F;
        }
        perimeterText = formatLength(perimeter, unitSystem);
        diagonalText = formatLength(diagonal, unitSystem);
        int numericArea = edgeCm2 * edgeCm1;
        if (numericArea < MIN_AREA) {
            numericArea = ONE_INT;
        }
        areaText = formatArea(numericArea, unitSystem);

        areaInfo.add(areaText);
        areaInfo.add(diagonalText);
        areaInfo.add(perimeterText);
        return areaInfo;
    }

    /**
     * Metric: under 1 m the distance is shown in whole cm, at least 1, otherwise in m with two
     * decimals. Example: 0.004 m is 0.4 cm, clamped to "1". Imperial: whole inches only, never
     * feet, with the plural chosen by the rounded inch count. Example: 0.254 m is 10 inches. Null
     * points or an unknown unit return "".
     */
    public static String describeDistance(IGFXVector3 firstPoint, IGFXVector3 secondPoint) {
        if (firstPoint == null || secondPoint == null) {
            return "";
        }

        double distanceMeters = distance(firstPoint, secondPoint);
        if (UNIT_METRIC.equals(unitSystem)) {
            // use formatting adapted to cm if distance is less than one meter
            if (distanceMeters < ONE_INT) {
                distanceMeters *= CM_PER_M;
                if (distanceMeters < MIN_DOUBLE) {
                    distanceMeters = MIN_DOUBLE;
                }
                return String.format(Locale.ENGLISH,
                        ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_cm), formatDouble(FORMAT_0F, distanceMeters));
            } else {
                return String.format(Locale.ENGLISH,
                        ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_m), formatDouble(FORMAT_2F, distanceMeters));
            }
        } else if (UNIT_SYSTEM_IMPERIAL.equals(unitSystem)) {
            distanceMeters *= INCHES_PER_METER;
            if (distanceMeters < MIN_DOUBLE) {
                distanceMeters = MIN_DOUBLE;
            }
            int distanceInch = ZERO_INT;
            try {
                // DecimalFormat("0") rounds with its default half-even rule, so 2.5 inches selects
                // the plural for 2. A failed parse leaves 0.
                DecimalFormat decimalFormat = new DecimalFormat("0");
                distanceInch = Integer.parseInt(decimalFormat.format(distanceMeters));
            } catch (NumberFormatException ex) {
                Log.e(LOG_TAG, "distanceInch parse Int failed");
            }
            return String.format(Locale.ENGLISH,
                    ArAppUtils.getAppContext().getResources().getQuantityString(R.plurals.button_measure_inch, distanceInch),
                    formatDouble(FORMAT_0F, distanceMeters));
        } else {
            Log.e(LOG_TAG, "DistanceInfo unit wrong");
        }
        return "";
    }

    private static String formatDouble(String formatString, double number) {
        return String.format(formatString, number);
    }

    /**
     * Takes metres. The metric output matches describeDistance, while imperial goes through
     * formatInchDistance, which splits into feet and inches. Example: 1.234 m shows "1.23" with
     * the metre string. An unset or unknown unit returns "" without logging.
     */
    public static String formatDistanceValue(double distanceMetersValue) {
        String textView = "";
        if (UNIT_METRIC.equals(unitSystem)) {
            // use formatting adapted to cm if distance is less than one meter
            if (distanceMetersValue < ONE_INT) {
                distanceMetersValue *= CM_PER_M;
                if (distanceMetersValue < MIN_DOUBLE) {
                    distanceMetersValue = MIN_DOUBLE;
                }
                textView = String.format(Locale.ENGLISH,
                        ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_cm), formatDouble(FORMAT_0F, distanceMetersValue));
            } else {
                textView = String.format(Locale.ENGLISH,
                        ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_m), formatDouble(FORMAT_2F, distanceMetersValue));
            }
        }

        if (UNIT_SYSTEM_IMPERIAL.equals(unitSystem)) {
            textView = formatInchDistance(distanceMetersValue);
        }

        return textView;
    }

    /**
     * count is passed as the second format argument after the number text.
     */
    private static String formatWithCount(String formatString, String numberAsString, int count) {
        return String.format(formatString, numberAsString, count);
    }

    public static String describeDistanceOrEmpty(IGFXVector3 firstPoint, IGFXVector3 secondPoint) {
        String text = "";
        if (firstPoint == null || secondPoint == null) {
            return text;
        }
        text = formatDistanceValue(distance(firstPoint, secondPoint));
        return text;
    }

    /**
     * lengthCm holds whole cm under metric and whole inches under imperial, as getAreaInfo
     * supplies, raised to at least 1. Metric values of 100 or more are divided by 100 and shown in
     * m, so 160 shows "1.60". Imperial is always whole inches.
     */
    private static String formatLength(float lengthCm, String unit) {
        float lengthValue = lengthCm;
        String textView = "";
        if (lengthValue < ONE_INT) {
            lengthValue = ONE_INT;
        }
        if (UNIT_METRIC.equals(unit)) {
            if (lengthValue < CM_PER_M_INT) {
                textView = String.format(Locale.ENGLISH,
                        ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_cm), formatFloat(FORMAT_0F, lengthValue));
            } else {
                textView = String.format(Locale.ENGLISH,
                        ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_m),
                        formatFloat(FORMAT_2F, lengthValue / CM_PER_M_INT));
            }
        } else if (UNIT_SYSTEM_IMPERIAL.equals(unit)) {
            int lengthValueInt = ZERO_INT;
            try {
                DecimalFormat decimalFormat = new DecimalFormat("0");
                lengthValueInt = Integer.parseInt(decimalFormat.format(lengthValue));
            } catch (NumberFormatException ex) {
                Log.e(LOG_TAG, "lengthValue parse Int failed");
            }
            textView = String.format(Locale.ENGLISH,
                    ArAppUtils.getAppContext().getResources().getQuantityString(R.plurals.button_measure_inch, lengthValueInt),
                    formatFloat(FORMAT_0F, lengthValue));
        } else {
            Log.e(LOG_TAG, "Length String Wrong unit value");
        }

        return textView;
    }

    /**
     * Converts metres to inches (at least 1) and rounds half-even to whole inches. Under 12 it
     * shows inches; an exact multiple of 12 shows feet only; otherwise it joins a feet string and
     * an inch string. Example: 1 m is 39.37 in, rounded to 39, shown as 3 ft 3 in. Example: 0.3048
     * m is 12 in, shown as 1 foot.
     */
    private static String formatInchDistance(double distanceMeters) {
        double distanceInch = distanceMeters * INCHES_PER_METER;
        String textView = "";
        if (distanceInch < ONE_INT) {
            distanceInch = ONE_INT;
        }
        int wholeInches = ZERO_INT;
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            wholeInches = Integer.parseInt(decimalFormat.format(distanceInch));
        } catch (NumberFormatException ex) {
            Log.e(LOG_TAG, "distanceInch parse Int failed");
        }
        if (wholeInches < INCHES_PER_FOOT) {
            textView = String.format(Locale.ENGLISH,
                    ArAppUtils.getAppContext().getResources().getQuantityString(R.plurals.button_measure_inch, wholeInches),
                    formatInt(FORMAT_INT, wholeInches));
        } else if (wholeInches % INCHES_PER_FOOT == ZERO_INT) {
            // The feet plural is looked up with the number of feet.
            textView = String.format(Locale.ENGLISH,
                    ArAppUtils.getAppContext().getResources().getQuantityString(R.plurals.button_measure_feet,
                            wholeInches / INCHES_PER_FOOT),
                    formatInt(FORMAT_INT, (wholeInches / INCHES_PER_FOOT)));
        } else {
            // In this mixed case the feet text takes the plural form for quantity 0, while the
            // inch text uses the remaining inch count.
            int inches = wholeInches % INCHES_PER_FOOT;
            String feetString =
                    String.format(Locale.ENGLISH, ArAppUtils.getAppContext().getResources().getQuantityString(R.plurals.button_measure_feet,
                            ZERO_INT), formatInt(FORMAT_INT, (wholeInches / INCHES_PER_FOOT)));
            String inchString =
                    String.format(Locale.ENGLISH, ArAppUtils.getAppContext().getResources().getQuantityString(R.plurals.button_measure_inch, inches),
                            formatInt(FORMAT_INT, (inches)));
            textView = String.format(Locale.ENGLISH, ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_height_ft_in),
                    feetString, inchString);
        }
        return textView;
    }

    private static String formatInt(String type, int lengthValue) {
        return String.format(type, lengthValue);
    }

    private static String formatFloat(String type, float lengthValue) {
        return String.format(type, lengthValue);
    }

    /**
     * Returns, in metres, the distances from corner 0 to corners 1, 3 and 4, the three box edges
     * describeVolume also uses. Any list that is null or not exactly 8 long gives an empty list.
     */
    public static ArrayList<Double> measureEdges(ArrayList<IGFXVector3> corners) {
        final int cornersNum = 8;
        ArrayList<Double> edgeLengths = new ArrayList<Double>();
        if (corners == null || corners.size() != cornersNum) {
            return edgeLengths;
        }
        // Edge In A Cube.
        double edgeLength0 = distance(SafeListGetter.getVector(corners, 0), SafeListGetter.getVector(corners, 1));
        double edgeLength1 = distance(SafeListGetter.getVector(corners, 0), SafeListGetter.getVector(corners, 3));
        double edgeLength2 = distance(SafeListGetter.getVector(corners, 0), SafeListGetter.getVector(corners, 4));
        edgeLengths.add(edgeLength0);
        edgeLengths.add(edgeLength1);
        edgeLengths.add(edgeLength2);

        return edgeLengths;
    }

    /**
     * Returns the rotation that turns start toward end: the angle between them about their cross
     * product. Example: (1,0,0) to (0,1,0) gives π/2 about (0,0,1). A missing start or end gives
     * the identity.
     */
    static IGFXQuaternion quaternionFromVectors(Optional<IGFXVector3> start, Optional<IGFXVector3> end, Optional<IGFXVector3> axis) {
        if (!start.isPresent() || !end.isPresent()) {
            return IGFXQuaternion.IDENTITY;
        }
        IGFXVector3 startUnbound = start.get();
        IGFXVector3 endUnbound = end.get();

        IGFXVector3 cross = startUnbound.crossProduct(endUnbound);

        // Parallel or opposite vectors have a near-zero cross product and cannot define an axis,
        // so they take the branches below. The threshold is absolute, so very short vectors also
        // fall through.
        if (Float.compare((cross.length()), GraphicsKitUtils.EPSILON) > 0) {
            float x = startUnbound.dotProduct(endUnbound) / (startUnbound.length() * endUnbound.length());
            // Clamping keeps acos defined despite rounding. Written as !(x <= 1), the test also
            // turns NaN into 1, giving an angle of 0.
            if (!(x <= ONE_F2)) {
                x = ONE_F2;
            }
            if (x < NEG_ONE_F) {
                x = NEG_ONE_F;
            }
            return new IGFXQuaternion(new IGFXRadians((float) Math.acos(x)), cross);
        }

        // Same direction needs no rotation. Opposite vectors, and a zero vector whose dot product
        // is 0, get a half turn about a supplied or computed perpendicular axis.
        if (startUnbound.dotProduct(endUnbound) > 0) {
            return IGFXQuaternion.IDENTITY;
        }
        if (axis.isPresent()) {
            return new IGFXQuaternion(new IGFXRadians((float) Math.PI), axis.get());
        }
        return new IGFXQuaternion(new IGFXRadians((float) Math.PI), perpendicularTo(startUnbound));
    }

    /**
     * Optional.of throws NullPointerException if either vector is null.
     */
    static IGFXQuaternion quaternionBetween(IGFXVector3 start, IGFXVector3 end) {
        return quaternionFromVectors(Optional.of(start), Optional.of(end), Optional.empty());
    }

    /**
     * Takes the three edges from corner 0 to corners 1, 3 and 4, rounded to whole cm or inches,
     * and multiplies them, with a result of at least 1. Example, metric 50×40×30 cm: 60000 cm³
     * exceeds 10000 and shows "0.060" m³. Null, a size other than 8, or an unknown unit gives "".
     */
    public static String describeVolume(ArrayList<IGFXVector3> corners) {
        String textView = "";
        if (corners == null || corners.size() != 8) {
            return textView;
        }

        int lengthValue = ZERO_INT;
        int widthValue = ZERO_INT;
        int heightValue = ZERO_INT;

        double distance1 = distance(SafeListGetter.getVector(corners, 0), SafeListGetter.getVector(corners, 1));
        double distance2 = distance(SafeListGetter.getVector(corners, 0), SafeListGetter.getVector(corners, 3));
        double distance3 = distance(SafeListGetter.getVector(corners, 0), SafeListGetter.getVector(corners, 4));

        if (UNIT_METRIC.equals(unitSystem)) {
            lengthValue = parseIntSafe(distance1 * CM_PER_M);
            widthValue = parseIntSafe(distance2 * CM_PER_M);
            heightValue = parseIntSafe(distance3 * CM_PER_M);
        } else if (UNIT_SYSTEM_IMPERIAL.equals(unitSystem)) {
            lengthValue = parseIntSafe(distance1 * INCHES_PER_METER);
            widthValue = parseIntSafe(distance2 * INCHES_PER_METER);
            heightValue = parseIntSafe(distance3 * INCHES_PER_METER);
        } else {
            Log.e(LOG_TAG, "VolumeInfo length unit wrong");
        }

        int volumeValue = lengthValue * widthValue * heightValue;
        if (volumeValue < MIN_DOUBLE) {
            volumeValue = ONE_INT;
        }
        if (UNIT_METRIC.equals(unitSystem)) {
            // below this number, describe volume in ccs
            if (volumeValue <= CM3_LIMIT) {
                textView = formatWithCount(ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_cm3),
                        formatInt(FORMAT_INT, volumeValue), VOLUME_PRECISION);
            } else {
                // convert volume from CubeCm to CubeM
                textView = formatWithCount(ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_m3),
                        formatDouble(FORMAT_3F, volumeValue / CM3_PER_M3), VOLUME_PRECISION);
            }

        } else if (UNIT_SYSTEM_IMPERIAL.equals(unitSystem)) {
            // The plural form is chosen by the whole number of cubic inches.
            textView = formatWithCount(ArAppUtils.getAppContext().getResources().getQuantityString(R.plurals.button_measure_in3, volumeValue),
                    formatInt(FORMAT_INT, volumeValue), VOLUME_PRECISION);
        } else {
            Log.e(LOG_TAG, "VolumeInfo volume unit wrong");
        }

        return textView;
    }

    /**
     * Corners must follow one winding around a convex quad, in either direction, because the
     * normal comes from the first two edges. A point off the plane is judged by its projection,
     * since its normal component adds nothing to each triple product. Points on an edge, or a quad
     * whose first three corners are collinear, give false. Example: the unit square in z=0 with
     * point (0.5,0.5,5) gives true.
     */
    public static boolean isPointInQuad(IGFXVector3 bl, IGFXVector3 br, IGFXVector3 tr, IGFXVector3 tl, IGFXVector3 point) {
        // normal of the quad's plane
        IGFXVector3 norm1 = vectorBetween(bl, br);
        IGFXVector3 norm2 = vectorBetween(br, tr);
        IGFXVector3 zVec = norm1.crossProduct(norm2);

        // the point is inside when it lies on the same side of every edge
        boolean p1 = vectorBetween(bl, br).crossProduct(vectorBetween(bl, point)).dotProduct(zVec) > 0;
        boolean p2 = vectorBetween(br, tr).crossProduct(vectorBetween(br, point)).dotProduct(zVec) > 0;
        boolean p3 = vectorBetween(tr, tl).crossProduct(vectorBetween(tr, point)).dotProduct(zVec) > 0;
        boolean p4 = vectorBetween(tl, bl).crossProduct(vectorBetween(tl, point)).dotProduct(zVec) > 0;

        return ((p1 && p2) && (p3 && p4));
    }

    /**
     * A marker is a candidate when its centre lies within its radius of the ray's infinite line,
     * as measured by projectToRay. Among candidates, the one whose centre is nearest the ray
     * origin wins; ties go to the first in map iteration order. The result carries the winning map
     * key and centre, or (false, −1) when nothing qualifies.
     */
    static ArRulerRenderer.HitResult findNearestMarker(Map<Integer, Anchor> anchors, Ray2 ray) {
        if (anchors == null || ray == null) {
            return new ArRulerRenderer.HitResult(false, INVALID_ID);
        }
        ArrayList<Candidate> candidateList = new ArrayList<Candidate>();
        for (Map.Entry<Integer, Anchor> anchor : anchors.entrySet()) {
            IGFXVector3 center = anchor.getValue().getCenter();
            if (center == null) {
                continue;
            }
            double marginDistance = projectToRay(center, ray).length();
            // No clamping is applied, so markers behind the ray origin can also pass this test.
            if (marginDistance < anchor.getValue().getRadius()) {
                candidateList.add(new Candidate(vectorBetween(center, ray.getOrigin()).length(), anchor.getKey(), center));
            }
        }
        ArRulerRenderer.HitResult hitResultData;
        int resultSize = candidateList.size();
        // no marker close enough to the ray
        if (resultSize == ZERO_INT) {
            hitResultData = new ArRulerRenderer.HitResult(false, INVALID_ID);
        } else {
            float minDistance0 = SafeListGetter.getHitResult(candidateList, ZERO_INT).getDistance();
            int minDistanceId = ZERO_INT;
            for (int id = ONE_INT; id < resultSize; id++) {
                if (minDistance0 > candidateList.get(id).getDistance()) {
                    minDistance0 = candidateList.get(id).getDistance();
                    minDistanceId = id;
                }
            }
            int index = SafeListGetter.getHitResult(candidateList, minDistanceId).getIndex();
            Anchor markerAnchor = anchors.get(index);
            hitResultData = markerAnchor == null ? new ArRulerRenderer.HitResult(false, INVALID_ID) : new ArRulerRenderer.HitResult(true,
                    markerAnchor.getCenter(), index);
        }
        return hitResultData;
    }

    /**
     * Binds the texture to unit 0 and points the "uTexture" sampler at it. aPosition and
     * aTextureCoord read two floats per vertex from client-side buffers with an 8-byte stride, so
     * both buffers must stay valid until the draw. glUniform1i applies to the program currently in
     * use, so programId must already be in use.
     */
    static void bindTextureAttributes(int programId, int textureType, int textureHandle, FloatBuffer vertexData, FloatBuffer texCoordData) {
        if (vertexData == null || texCoordData == null) {
            Log.e(LOG_TAG, "bind openGL value input error");
            return;
        }
        final int textureUniform = GLES20.glGetUniformLocation(programId, "uTexture");

        int textureUnit = 0;
        int refTextureUnit = GLES20.GL_TEXTURE0 + textureUnit;

        GLES20.glActiveTexture(refTextureUnit);
        GLES20.glBindTexture(textureType, textureHandle);
        GLES20.glUniform1i(textureUniform, textureUnit);

        final int coordsPerVertexSize = 2;
        int vertexPosParam = GLES20.glGetAttribLocation(programId, "aPosition");
        GLES20.glEnableVertexAttribArray(vertexPosParam);
        GLES20.glVertexAttribPointer(vertexPosParam, coordsPerVertexSize, GLES20.GL_FLOAT, false, STRIDE_BYTES, vertexData);
        int texCoordsParam = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(texCoordsParam);
        GLES20.glVertexAttribPointer(texCoordsParam, coordsPerVertexSize, GLES20.GL_FLOAT, false, STRIDE_BYTES, texCoordData);
    }

    /**
     * Returns a vector perpendicular to the given one, obtained by crossing it with
     * the coordinate axis along which its component is smallest.
     */
    private static IGFXVector3 perpendicularTo(IGFXVector3 vec) {
        float absx = Math.abs(vec.x);
        float absy = Math.abs(vec.y);
        float absz = Math.abs(vec.z);
        IGFXVector3 axis1 = (absx < absz) ? IGFXVector3.UNIT_X : IGFXVector3.UNIT_Z;
        IGFXVector3 axis2 = (absy < absz) ? IGFXVector3.UNIT_Y : IGFXVector3.UNIT_Z;
        IGFXVector3 check = (absx < absy) ? axis1 : axis2;
        return vec.crossProduct(check);
    }

    /**
     * Finds the corner nearest hitPose. It is a hit only if its distance is below 0.02 ×
     * markerBaseSize, where markerBaseSize is 1 + 1.25 × the corner's distance to markerCenter, or
     * 1 without markerCenter. Example: a corner 0.5 from markerCenter gives 0.02 × 1.625 = 0.0325,
     * so a corner 0.03 away counts. A null or empty map returns (false, −1).
     */
    static ArRulerRenderer.HitResult findNearestPoint(Map<Integer, IGFXVector3> cornersMap, IGFXVector3 hitPose, IGFXVector3 markerCenter) {
        if (cornersMap == null || hitPose == null) {
            return new ArRulerRenderer.HitResult(false, INVALID_ID);
        }
        ArrayList<Candidate> candidateList = new ArrayList<Candidate>();
        for (Map.Entry<Integer, IGFXVector3> cornerMap : cornersMap.entrySet()) {
            IGFXVector3 cornerPose = new IGFXVector3(cornerMap.getValue());
            cornerPose.subtract(hitPose);
            candidateList.add(new Candidate(cornerPose.length(), cornerMap.getKey(), cornerMap.getValue()));
        }
        ArRulerRenderer.HitResult hitResultData;
        int resultSize = candidateList.size();
        if (resultSize == ZERO_INT) {
            hitResultData = new ArRulerRenderer.HitResult(false, INVALID_ID);
        } else {
            float minDistance = SafeListGetter.getHitResult(candidateList, ZERO_INT).getDistance();
            int minDistanceId = ZERO_INT;
            for (int id = ONE_INT; id < resultSize; id++) {
                if (minDistance > candidateList.get(id).getDistance()) {
                    minDistance = candidateList.get(id).getDistance();
                    minDistanceId = id;
                }
            }

            float markerBaseSize = ONE_F;
            // Increase selection distances if the object is further away
            if (markerCenter != null) {
                // The distance measured here runs from the nearest corner to markerCenter.
                float distFromCamera = vectorBetween(SafeListGetter.getHitResult(candidateList, minDistanceId).getPoint(), markerCenter).length();
                markerBaseSize = ONE_F + ((float) 1.25 * distFromCamera);
            }

            float finalSize = markerBaseSize * 0.02f;
            // The nearest corner is a hit only if its distance is smaller than finalSize.
            if (SafeListGetter.getHitResult(candidateList, minDistanceId).getDistance() < finalSize) {
                int index = SafeListGetter.getHitResult(candidateList, minDistanceId).getIndex();
                IGFXVector3 corner = cornersMap.get(index);
                hitResultData = corner == null ? new ArRulerRenderer.HitResult(false, INVALID_ID)
                        : new ArRulerRenderer.HitResult(true, corner, index);
            } else {
                hitResultData = new ArRulerRenderer.HitResult(false, INVALID_ID);
            }
        }

        return hitResultData;
    }

    /**
     * Rounds half-even to an int through DecimalFormat("0"). Example: 58.5 gives 58 and 0.4 gives
     * 0. Values outside int range fail to parse and return 1.
     */
    private static int parseIntSafe(Double edge) {
        int edgeCm = ONE_INT;
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            edgeCm = Integer.parseInt(decimalFormat.format(edge));
        } catch (NumberFormatException e) {
            Log.d(LOG_TAG, "String to int error!");
            edgeCm = 1;
        }
        return edgeCm;
    }

    /**
     * Maps the local point (0,1,0) through the plane's centre pose and then subtracts the
     * translation column (matrix elements 12–14). What remains is the pose's local +Y axis rotated
     * into world space. Null returns a zero vector.
     */
    public static IGFXVector3 getPlaneCenter(ARPlane plane) {
        if (plane == null) {
            Log.d(LOG_TAG, "trans ArPlane input null");
            return new IGFXVector3(0.0f, 0.0f, 0.0f);
        }
        float[] poseMatrix = new float[16];
        plane.getCenterPose().toMatrix(poseMatrix, 0);
        float[] planeVector = {0.0f, 1.0f, 0.0f, 1.0f};
        float[] result = new float[4];
        Matrix.multiplyMV(result, 0, poseMatrix, 0, planeVector, 0);
        return new IGFXVector3(result[0] / result[3] - poseMatrix[12], result[1] / result[3] - poseMatrix[13], result[2] / result[3] - poseMatrix[14]);
    }

    /**
     * Affects every later formatting call in the process; nothing else ever sets unitSystem.
     */
    public static void setUnitSystem(String unit) {
        unitSystem = unit;
    }

    /**
     * One entry in a nearest-selection pass: its distance, the map key it came from, and its
     * point.
     */
    public static class Candidate {
        private IGFXVector3 point;
        private float distance;
        private int index;

        public Candidate(float distance, int index, IGFXVector3 point) {
            this.distance = distance;
            this.index = index;
            this.point = point;
        }

        public IGFXVector3 getPoint() {
            return point;
        }

        public float getDistance() {
            return distance;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Origin plus a second vector that projectToRay subtracts the origin from to form the ray's
     * axis.
     */
    public static class Ray2 {
        private IGFXVector3 origin;
        private IGFXVector3 direction;

        public Ray2(IGFXVector3 origin, IGFXVector3 direction) {
            this.origin = origin;
            this.direction = direction;
        }

        public IGFXVector3 getOrigin() {
            return origin;
        }

        public IGFXVector3 getDirection() {
            return direction;
        }
    }

    /**
     * Centre and radius of a marker for findNearestMarker; the radius is the largest perpendicular
     * miss distance from the ray line that still counts as a hit.
     */
    public static class Anchor {
        private IGFXVector3 center;
        private float radius;

        public Anchor(IGFXVector3 center, float radius) {
            this.center = center;
            this.radius = radius;
        }

        public float getRadius() {
            return radius;
        }

        public IGFXVector3 getCenter() {
            return center;
        }
    }

    /**
     * Result of findEdgeIntersection: the point where the edge crosses the quad, and whether its
     * second endpoint lies on the side the plane normal points to.
     */
    public static class EdgeHit {
        private IGFXVector3 point;
        private boolean flipped;

        public EdgeHit(IGFXVector3 point, boolean flipped) {
            this.point = point;
            this.flipped = flipped;
        }

        public IGFXVector3 getPoint() {
            return point;
        }

        public boolean getFlipped() {
            return flipped;
        }
    }


}
