// Part of the scene kit's render-engine stand-in (see Engine): reads a glTF 2.0 model (.gltf JSON or
// .glb binary) for what the engine keeps of it: the node tree with names and transforms, each mesh's
// bounds (from its POSITION accessors' min and max), its morph-target names and the animation names.
// Vertex data and materials are not read, since nothing is drawn.
package com.huawei.hms.scene.api.impl.render;

import com.huawei.hms.scene.math.Box;
import com.huawei.hms.scene.math.Matrix4;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a glTF 2.0 file into the engine's Model. read takes the JSON chunk of a .glb, or the whole
 * bytes as JSON text. parse then builds one ModelNode per node and takes the roots from the chosen
 * scene; when there are no scenes, the roots are the nodes that no other node lists as a child. It
 * also collects the animation names. JSON and runtime failures come out as an IOException. Unlike
 * a full glTF loader, it never reads the GLB binary chunk, external buffers, images, skins,
 * cameras or animation channels. So a node's bounds rest only on the accessors' declared min and
 * max.
 */
final class GltfReader {
    private static final int GLB_MAGIC = 0x46546C67; // "glTF"

    private static final int CHUNK_JSON = 0x4E4F534A; // "JSON"

    static final class Model {
        String name;
        final List<ModelNode> nodes = new ArrayList<>();
        final List<Integer> roots = new ArrayList<>();
        final List<String> animations = new ArrayList<>();
    }

    static final class ModelNode {
        String name;
        Vector3 translation = new Vector3(0f, 0f, 0f);
        Quaternion rotation = new Quaternion(1f, 0f, 0f, 0f);
        Vector3 scale = new Vector3(1f, 1f, 1f);
        final List<Integer> children = new ArrayList<>();
        Box bounds;
        final List<String> targetNames = new ArrayList<>();
    }

    private GltfReader() {
    }

    /**
     * @param name the model's name (its file name without the extension)
     * @param data the file's bytes
     * @throws IOException when the bytes are not a glTF 2.0 model
     */
    static Model read(String name, byte[] data) throws IOException {
        try {
            return parse(name, new JSONObject(jsonOf(data)));
        } catch (JSONException | RuntimeException e) {
            throw new IOException("not a glTF model: " + e.getMessage(), e);
        }
    }

    private static String jsonOf(byte[] data) throws IOException {
        if (data.length >= 20) {
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            if (buffer.getInt(0) == GLB_MAGIC) {
                if (buffer.getInt(4) != 2) {
                    throw new IOException("GLB version " + buffer.getInt(4) + " is not 2");
                }
                int chunkLength = buffer.getInt(12);
                if (buffer.getInt(16) != CHUNK_JSON || 20 + chunkLength > data.length || chunkLength < 0) {
                    throw new IOException("GLB without a JSON chunk");
                }
                return new String(data, 20, chunkLength, StandardCharsets.UTF_8);
            }
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Model parse(String name, JSONObject json) throws JSONException, IOException {
        JSONObject asset = json.optJSONObject("asset");
        if (asset == null || !asset.optString("version").startsWith("2")) {
            throw new IOException("no glTF 2.0 asset version");
        }
        Model model = new Model();
        model.name = name;
        JSONArray accessors = json.optJSONArray("accessors");
        JSONArray meshes = json.optJSONArray("meshes");
        JSONArray nodes = json.optJSONArray("nodes");
        int nodeCount = nodes == null ? 0 : nodes.length();
        boolean[] isChild = new boolean[nodeCount];
        for (int i = 0; i < nodeCount; i++) {
            JSONObject node = nodes.getJSONObject(i);
            ModelNode modelNode = new ModelNode();
            modelNode.name = node.optString("name", "node" + i);
            readTransform(node, modelNode);
            JSONArray children = node.optJSONArray("children");
            for (int c = 0; children != null && c < children.length(); c++) {
                int child = children.getInt(c);
                if (child < 0 || child >= nodeCount) {
                    throw new IOException("node " + i + " has no child " + child);
                }
                modelNode.children.add(child);
                isChild[child] = true;
            }
            if (node.has("mesh") && meshes != null) {
                readMesh(meshes.getJSONObject(node.getInt("mesh")), accessors, modelNode);
            }
            model.nodes.add(modelNode);
        }
        JSONArray scenes = json.optJSONArray("scenes");
        if (scenes != null && scenes.length() > 0) {
            JSONArray roots = scenes.getJSONObject(json.optInt("scene", 0)).optJSONArray("nodes");
            for (int i = 0; roots != null && i < roots.length(); i++) {
                model.roots.add(roots.getInt(i));
            }
        } else {
            for (int i = 0; i < nodeCount; i++) {
                if (!isChild[i]) {
                    model.roots.add(i);
                }
            }
        }
        JSONArray animations = json.optJSONArray("animations");
        for (int i = 0; animations != null && i < animations.length(); i++) {
            model.animations.add(animations.getJSONObject(i).optString("name", "animation" + i));
        }
        return model;
    }

    private static void readTransform(JSONObject node, ModelNode out) throws JSONException {
        JSONArray matrix = node.optJSONArray("matrix");
        if (matrix != null && matrix.length() == 16) {
            float[] columnMajor = floats(matrix);
            float[] rowMajor = new float[16];
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 4; c++) {
                    rowMajor[r * 4 + c] = columnMajor[c * 4 + r];
                }
            }
            Matrix4 m = new Matrix4(rowMajor);
            out.translation = m.getTranslation();
            out.rotation = m.getRotation();
            out.scale = m.getScale();
            return;
        }
        JSONArray t = node.optJSONArray("translation");
        if (t != null) {
            out.translation = new Vector3((float) t.getDouble(0), (float) t.getDouble(1), (float) t.getDouble(2));
        }
        JSONArray r = node.optJSONArray("rotation"); // x, y, z, w
        if (r != null) {
            out.rotation = new Quaternion((float) r.getDouble(3), (float) r.getDouble(0), (float) r.getDouble(1),
                (float) r.getDouble(2));
        }
        JSONArray s = node.optJSONArray("scale");
        if (s != null) {
            out.scale = new Vector3((float) s.getDouble(0), (float) s.getDouble(1), (float) s.getDouble(2));
        }
    }

    private static void readMesh(JSONObject mesh, JSONArray accessors, ModelNode out) throws JSONException {
        JSONArray primitives = mesh.optJSONArray("primitives");
        for (int p = 0; primitives != null && p < primitives.length(); p++) {
            JSONObject attributes = primitives.getJSONObject(p).optJSONObject("attributes");
            if (attributes == null || !attributes.has("POSITION") || accessors == null) {
                continue;
            }
            JSONObject accessor = accessors.getJSONObject(attributes.getInt("POSITION"));
            JSONArray min = accessor.optJSONArray("min");
            JSONArray max = accessor.optJSONArray("max");
            if (min == null || max == null) {
                continue;
            }
            float[] lo = floats(min);
            float[] hi = floats(max);
            out.bounds = Engine.union(out.bounds, new Box(new Vector3(lo[0], lo[1], lo[2]), new Vector3(hi[0], hi[1], hi[2])));
        }
        JSONObject extras = mesh.optJSONObject("extras");
        JSONArray names = extras == null ? null : extras.optJSONArray("targetNames");
        for (int i = 0; names != null && i < names.length(); i++) {
            out.targetNames.add(names.getString(i));
        }
    }

    private static float[] floats(JSONArray array) throws JSONException {
        float[] result = new float[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (float) array.getDouble(i);
        }
        return result;
    }
}
