/*
 * Exposes a JavaScript "Renderer" object whose static functions each hand back a new humanoid
 * model holder. Each holder keeps six body parts, and each part records a texture offset, a
 * rotation point, a texture size and a list of boxes. Every call only stores values and logs a
 * message through Run.print. toString on the holder reports the state of all six parts.
 */
package com.learn.modpejs.main.api;

import com.learn.modpejs.Run;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSStaticFunction;

public class NativeRenderer extends ScriptableObject {

    @Override
    public String getClassName() {
        return "Renderer";
    }

    /**
     * Each call returns a separate Render whose six parts start at zero with no boxes, so nothing
     * is shared between calls.
     */
    @JSStaticFunction
    public static Render createHumanoidRenderer(){
        Run.print("<JsLog>创建一个新的实体模型，已返回");
        return new Render();
    }

    /**
     * The id appears only in the log message, so the result is a new, empty Render like
     * createHumanoidRenderer gives, not one looked up by id.
     */
    @JSStaticFunction
    public static Render get(int id){
        Run.print("<JsLog>获取模型ID为"+id+"的实体模型，已返回新模型");
        return new Render();
    }

    public static class Render{

        /**
         * These six Part objects are created once per Render, and every Model from this Render
         * returns these same objects, so edits through any Model show in all of them and in
         * toString.
         */
        private Part head = new Part(), body = new Part(), leftArm = new Part(), rightArm = new Part(), leftLeg = new Part(), rightLeg = new Part();

        /**
         * A new Model is built on each call, but it only reads this Render's parts, so calling it
         * repeatedly loses no state.
         */
        public Model getModel(){
            Run.print("<JsLog>获取模型容器的实体模型，已返回");
            return new Model();
        }

        @Override
        public String toString(){
            return new Model().toString();
        }

        public class Model{
            private final Render render = Render.this;

            /**
             * Matches the name exactly and case-sensitively against six fixed names and returns
             * the live Part; any other string throws IllegalArgumentException, and a null name
             * throws NullPointerException from part.equals.
             */
            public Part getPart(String part){
                if (part.equals("head")){
                    Run.print("<JsLog>获取头部模型单元，已返回");
                    return render.head;
                }else if(part.equals("body")){
                    Run.print("<JsLog>获取身体模型单元，已返回");
                    return render.body;
                }else if(part.equals("leftArm")){
                    Run.print("<JsLog>获取左臂模型单元，已返回");
                    return render.leftArm;
                }else if(part.equals("rightArm")){
                    Run.print("<JsLog>获取右臂模型单元，已返回");
                    return render.rightArm;
                }else if(part.equals("leftLeg")){
                    Run.print("<JsLog>获取左腿模型单元，已返回");
                    return render.leftLeg;
                }else if(part.equals("rightLeg")){
                    Run.print("<JsLog>获取右腿模型单元，已返回");
                    return render.rightLeg;
                }else{
                    throw new IllegalArgumentException("Model.getPart方法必须传入head，body，leftArm，rightArm，leftLeg，rightLeg，但收到的是"+part);
                }
            }

            @Override
            public String toString(){
                return "头部信息："+render.head+" 身体信息："+render.body+" 左臂信息："+render.leftArm+" 右臂信息："+render.rightArm+" 左腿信息："+render.leftLeg+" 右腿信息："+render.rightLeg;
            }
        }

        public static class Part{
            private int offsetX = 0, offsetY = 0;
            private float pointX = 0, pointY = 0, pointZ = 0, width = 0, height = 0;
            private List<Box> boxes = new ArrayList<>();

            Part(){
            }

            public synchronized void clear(){
                boxes.clear();
                Run.print("<JsLog>模型单元已清除");
            }

            public synchronized void setTextureOffset(int x,int y){
                offsetX = x;
                offsetY = y;
                Run.print("<JsLog>已将材质偏移值设置为 x="+x+" y="+y);
            }

            /**
             * The int coordinates are widened to float, so setRotationPoint(1,2,3) stores 1.0, 2.0
             * and 3.0.
             */
            public synchronized void setRotationPoint(int x, int y, int z){
                pointX = x;
                pointY = y;
                pointZ = z;
                Run.print("<JsLog>已将矩阵的坐标偏移设置为 x="+x+" y="+y+" z="+z);
            }

            public synchronized void setTextureSize(float wid,float hei){
                width = wid;
                height = hei;
                Run.print("<JsLog>已将附着材质大小设置为 width="+wid+" height="+hei);
            }
            /**
             * The fourth argument is the box length and the sixth its width. For example,
             * addBox(0,0,0, 4,8,2, 0) gives length=4, height=8, width=2.
             */
            public synchronized void addBox(float x, float y, float z, int length, int hei, int width, float scale){
                Box box = new Box();
                box.x = x;
                box.y = y;
                box.z = z;
                box.width = width;
                box.height = hei;
                box.length = length;
                box.scale = scale;
                // Boxes accumulate in call order and are removed only all together by clear, so
                // adding the same values twice stores two boxes.
                boxes.add(box);
                Run.print("<JsLog>已添加块，块信息："+box);
            }

            @Override
            public String toString(){
                return "{材质坐标偏移：offsetX="+offsetX+" offsetY="+offsetY+" 矩阵坐标偏移：x="+pointX+" y="+pointY+" z="+pointZ+" 附着材质大小：width="+width+" height="+height+" 块信息："+boxes+"}";
            }

            private static class Box{
                private float x,y,z,scale;
                private int width,height,length;

                @Override
                public String toString(){
                    return "位置：x="+x+" y="+y+" z="+z+" 大小：width="+width+" height="+height+" length="+length+" 放大倍数："+scale;
                }
            }
        }
    }
}
