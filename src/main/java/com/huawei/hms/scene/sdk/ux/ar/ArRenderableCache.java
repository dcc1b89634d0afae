/*
 * Keeps one PlaneRenderer per detected PlaneFrame and draws each plane's outline as a flat
 * triangle mesh placed at the plane's center pose. updateMeshes creates renderers for new frames
 * and rebuilds the mesh and pose of each frame that has an outline. It then sets each node active
 * or inactive from the visible flag, the five most recently updated planes and whether a frame has
 * anchors. A change made through setVisible reaches the nodes only on the next non-empty
 * updateMeshes call.
 */
package com.huawei.hms.scene.sdk.ux.ar;

import com.huawei.hms.scene.sdk.ar.PlaneFrame;
import com.huawei.hms.scene.sdk.render.PlaneRenderer;
import com.huawei.hms.scene.sdk.render.Scene;
import com.huawei.hms.scene.sdk.render.SceneNode;
import com.huawei.hms.scene.sdk.render.SceneTransform;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ArRenderableCache {
    private final Scene scene;

    private boolean visible = true;

    /**
     * Lookup uses PlaneFrame equality, so a frame reuses a renderer only when it equals a cached
     * key; nothing in this class removes entries.
     */
    private final Map<PlaneFrame, PlaneRenderer> renderables = new HashMap<>();

    /**
     * Holds at most five renderers rebuilt during the current updateMeshes call, oldest first, and
     * is cleared at the start of each non-empty call.
     */
    private final List<PlaneRenderer> recentRenderables = new ArrayList<>();

    public ArRenderableCache(Scene scene2) {
        this.scene = scene2;
    }

    /**
     * Renderers stay cached, so a later update of the same frame reuses them without activating
     * them again.
     */
    void refreshAll() {
        for (PlaneRenderer planeRenderer : this.renderables.values()) {
            planeRenderer.deactivate();
        }
    }

    void updateMeshes(Collection<PlaneFrame> planes) {
        // Null or empty input changes nothing, not even node visibility.
        if (planes != null && !planes.isEmpty()) {
            ArrayList<Float> vertexData;
            ArrayList<Integer> indexData;
            this.recentRenderables.clear();
            for (PlaneFrame frame : planes) {
                PlaneRenderer existedRender = null;
                if (this.renderables.containsKey(frame)) {
                    //更新
                    existedRender = this.renderables.get(frame);
                } else {
                    //初始化
                    SceneNode node = this.scene.createNode();
                    PlaneRenderer planeRenderer = PlaneRenderer.builder().setTarget(node).build();
                    planeRenderer.activate();
                    this.renderables.put(frame, planeRenderer);
                    existedRender = planeRenderer;
                }

                if (existedRender != null) {
                    //更新顶点
                    FloatBuffer polygon = frame.getPolygon();
                    //是否已更新顶点
                    boolean updated = false;

                    // The buffer holds x,z pairs, so limit / 2 is the vertex count; for example,
                    // limit 8 gives 4. A frame without an outline keeps its old mesh and pose and
                    // stays out of the recent list.
                    if (polygon != null && polygon.limit() / 2 != 0) {
                        int trisFanVertexNum = polygon.limit() / 2;
                        vertexData = new ArrayList<>();
                        indexData = new ArrayList<>();
                        vertexData.ensureCapacity(trisFanVertexNum);

                        //填充顶点坐标数据结构到list
                        while (polygon.hasRemaining()) {
                            // Each pair becomes a vertex at y = 0 in the node's space, so 4
                            // vertices yield 12 floats.
                            float mX = polygon.get();
                            float mY = polygon.get();
                            vertexData.add(mX);
                            vertexData.add(0.0f);
                            vertexData.add(mY);
                        }
                        //填充顶点索引数据结构到list
                        int vfTriStartIndex = 0;
                        // Builds a triangle fan from vertex 0: n vertices give n - 2 triangles, so
                        // 4 vertices give (0,1,2) and (0,2,3).
                        for (int i = 0; i < trisFanVertexNum - 2; i++) {
                            indexData.add(vfTriStartIndex);
                            indexData.add(vfTriStartIndex + i + 1);
                            indexData.add(vfTriStartIndex + i + 2);
                        }

                        //填充顶点坐标数据结构到数组
                        float[] vertexDataArray = new float[vertexData.size()];
                        for (int i = 0; i < vertexData.size(); i++) {
                            vertexDataArray[i] = vertexData.get(i);
                        }
                        //填充顶点索引数据结构到数组
                        int ind[] = new int[indexData.size()];
                        for (int i = 0; i < indexData.size(); i++) {
                            ind[i] = indexData.get(i);
                        }

                        existedRender.setVertexBuffer(vertexDataArray).setIndexBuffer(ind);
                        updated = true;
                    }

                    //如果没更新顶点，则不设置位姿
                    if (!updated) {
                        continue;
                    }

                    //添加平面到最新识别列表
                    this.recentRenderables.add(existedRender);
                    // Removing index 0 keeps the five latest, so a sixth update in the same call
                    // evicts the first.
                    if (this.recentRenderables.size() > 5) {
                        this.recentRenderables.remove(this.recentRenderables.get(0));
                    }

                    //更新位姿
                    SceneNode target2 = this.renderables.get(frame).getTarget();
                    if (target2 != null) {
                        target2.getComponent(SceneTransform.getCreator()).setWorldPosition(frame.getCenterPosition()).setWorldRotation(frame.getCenterRotation());
                    }
                }
            }

            boolean visible2 = this.visible;
            if (!this.renderables.keySet().isEmpty()) {
                Iterator<PlaneFrame> it = this.renderables.keySet().iterator();
                while (it.hasNext()) {
                    PlaneFrame frame2 = it.next();
                    PlaneRenderer renderable = this.renderables.get(frame2);
                    SceneNode node2 = renderable.getTarget();
                    if (node2 != null) {
                        // A node follows the visible flag when it is among this call's last five
                        // updates or its frame has anchors; any other node is deactivated whatever
                        // the flag.
                        if (this.recentRenderables.contains(renderable)) {
                            node2.setActive(visible2);
                        } else if (!frame2.getAnchorPoses().isEmpty()) {
                            node2.setActive(visible2);
                        } else {
                            node2.setActive(false);
                        }
                    }
                }
            }
        }
    }

    void setVisible(boolean visible2) {
        this.visible = visible2;
    }

    /**
     * Returns the live map, so callers share the cache rather than a copy.
     */
    Map<PlaneFrame, PlaneRenderer> getRenderables() {
        return this.renderables;
    }
}
