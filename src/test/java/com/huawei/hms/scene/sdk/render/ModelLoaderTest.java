/*
 * Exercises the ModelResource and Texture loaders on a scene built by SceneGraphTest.newScene. The
 * load helper starts a loader, idles the Robolectric main looper so that callbacks posted there
 * run, and returns what the listener reported. The write helper puts input files in a
 * TemporaryFolder. The second test writes a small glTF document, loads it, builds nodes from it,
 * checks transforms, bounds, the animator and pose weights, and then releases the model.
 */
package com.huawei.hms.scene.sdk.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hms.scene.common.base.error.exception.BaseException;
import com.huawei.hms.scene.math.Box;
import com.huawei.hms.scene.math.Vector3;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Loading models and textures: the loader's refusals with their codes (no address, an address of
 * another protocol, an extension it does not read, a missing asset or file), a file that is not a
 * model (no model comes back), and what a glTF file brings into the scene (node tree, transforms,
 * bounds, animations, pose weights).
 */
@RunWith(RobolectricTestRunner.class)
public class ModelLoaderTest {
    /**
     * JUnit gives each test a new folder and deletes it afterwards, so file names such as
     * broken.glb cannot clash between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;

    private Scene scene;

    /** What a load gave: the resource or the error code (-1 for none). */
    private static final class Result<T> {
        /**
         * The resource stays null when onLoaded hands back null, so loaded is what tells that case
         * apart from no callback at all.
         */
        T resource;
        /**
         * Stays -1 unless onException ran.
         */
        int code = -1;
        boolean loaded;
    }

    private <T extends Resource> Result<T> load(Resource.Builder<T> builder) {
        Result<T> result = new Result<>();
        builder.load(context, new Resource.OnLoadEventListener<T>() {
            @Override
            public void onLoaded(T resource) {
                result.loaded = true;
                result.resource = resource;
            }

            @Override
            public void onException(Exception exception) {
                // Every failure the loaders report is assumed to be a BaseException; any other
                // type would throw ClassCastException here and fail the test.
                result.code = ((BaseException) exception).getCode();
            }
        });
        // Callbacks posted to the main looper only run here; any that arrived later would leave
        // code at -1 and loaded false.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private File write(String name, byte[] content) throws Exception {
        // newFile throws if the name already exists in this folder.
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        scene = SceneGraphTest.newScene();
    }

    @Test
    public void loadersRefuseWhatTheyCannotRead() throws Exception {
        // Refusals by case: no URI at all, an https URI, an extension the loader does not read or
        // no extension (both 300003), a missing asset or a missing file (both 300006), and a model
        // file given to the texture loader, which gets the same code as a wrong extension.
        assertEquals(500001, load(ModelResource.newLoader()).code);
        assertEquals(300001, load(ModelResource.newLoader().withUri(Uri.parse("https://example.org/a.glb"))).code);
        assertEquals(300003, load(ModelResource.newLoader().withUri(Uri.parse("internal/footprint.obj"))).code);
        assertEquals(300003, load(ModelResource.newLoader().withUri(Uri.parse("internal/footprint"))).code);
        assertEquals(300006, load(ModelResource.newLoader().withUri(Uri.parse("internal/none.glb"))).code);
        assertEquals(300006, load(ModelResource.newLoader()
            .withUri(Uri.fromFile(new File(folder.getRoot(), "none.gltf")))).code);
        assertEquals(300003, load(Texture.loader().withUri(Uri.parse("internal/footprint.glb"))).code);

        // a file with the right name that is not a model: loaded, but no model comes back
        File broken = write("broken.glb", "{\"asset\":{\"version\":\"1.0\"}}".getBytes(StandardCharsets.UTF_8));
        // The file holds only an asset version of 1.0: the load counts as successful yet yields
        // null, so callers must check the resource and not only rely on onLoaded.
        Result<ModelResource> result = load(ModelResource.newLoader().withUri(Uri.fromFile(broken)));
        assertTrue(result.loaded);
        assertNull(result.resource);
    }

    @Test
    public void aGltfModelBringsItsNodesBoundsAnimationsAndPoses() throws Exception {
        // One scene whose root node, body, is moved (0, 1, 0) and has a child, head, with a mesh
        // and a column-major matrix of scale 2 and translation (0, 3, 0). The mesh names two morph
        // targets in extras, its accessor spans ±0.5 on each axis, and there are two animations.
        String gltf = "{\"asset\":{\"version\":\"2.0\"},\"scene\":0,\"scenes\":[{\"nodes\":[0]}],"
            + "\"nodes\":[{\"name\":\"body\",\"translation\":[0,1,0],\"children\":[1]},"
            + "{\"name\":\"head\",\"mesh\":0,\"matrix\":[2,0,0,0, 0,2,0,0, 0,0,2,0, 0,3,0,1]}],"
            + "\"meshes\":[{\"primitives\":[{\"attributes\":{\"POSITION\":0}}],\"extras\":{\"targetNames\":[\"smile\",\"blink\"]}}],"
            + "\"accessors\":[{\"count\":2,\"type\":\"VEC3\",\"componentType\":5126,\"min\":[-0.5,-0.5,-0.5],\"max\":[0.5,0.5,0.5]}],"
            + "\"animations\":[{\"name\":\"wave\"},{\"name\":\"nod\"}]}";
        File file = write("robot.gltf", gltf.getBytes(StandardCharsets.UTF_8));
        ModelResource model = load(ModelResource.newLoader().withUri(Uri.fromFile(file))).resource;

        SceneNode robot = scene.createNodeFromModel(model);
        // The node made from the model takes the file's base name and sits above the glTF nodes,
        // so body is its first child.
        assertEquals("robot", robot.getName());
        SceneNode body = robot.getChildren().get(0);
        SceneNode head = body.getChildren().get(0);
        assertEquals("head", head.getName());
        // the head's matrix: scale 2, 3 up from the body, which is 1 up
        Vector3 headPosition = head.getComponent(SceneTransform.getCreator()).getWorldPosition();
        // The world height is 1 for the body plus 3 for the head, giving 4.
        assertArrayEquals(new float[] {0f, 4f, 0f}, new float[] {headPosition.x, headPosition.y, headPosition.z}, 1e-4f);
        Box bounds = robot.getBoundingBox();
        // The accessor box of ±0.5, scaled by 2, becomes ±1 around the head at (0, 4, 0), so x
        // runs from -1 to 1 and y from 3 to 5.
        assertArrayEquals(new float[] {-1f, 3f, 1f, 5f}, new float[] {bounds.getMin().x, bounds.getMin().y,
            bounds.getMax().x, bounds.getMax().y}, 1e-4f);

        Animator animator = robot.getComponent(Animator.getFactory());
        // Animation names come back in file order.
        assertEquals(Arrays.asList("wave", "nod"), animator.getAnimations());
        animator.play("nod");
        assertEquals(Animator.AnimationStatus.PLAYING, animator.getStatus());
        assertEquals("nod", animator.getCurrentAnimation());

        // The head has a pose because its mesh names morph targets.
        assertTrue(scene.hasPose(head));
        Map<String, Float> weights = new HashMap<>();
        weights.put("smile", 0.8f);
        weights.put("frown", 1f); // not a target of this mesh: ignored
        scene.setPoseWeights(head, weights);
        Map<String, Float> expected = new HashMap<>();
        expected.put("smile", 0.8f);
        // A target left unset reads 0, and the unknown name frown does not appear.
        expected.put("blink", 0f);
        assertEquals(expected, scene.getPoseWeights(head));

        ModelResource.release(model);
        // After release, building from the same model gives null rather than throwing.
        assertNull(scene.createNodeFromModel(model));
    }
}
