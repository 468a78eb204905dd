/*
 * Static helpers for two jobs: querying offline GeoPackage feature tables into result beans, and
 * building the tile info and extent that a bundle layer uses. getOffLineLayerData trims the
 * requested columns to those the table has, runs an R-tree query either at a single point or over
 * the whole table with a where clause, and converts each row into non-binary attributes plus a
 * geometry centroid. The tiling helpers read the wkid of an optional spatial reference. For 4490
 * or 4326 they choose an 18-level geographic tiling and a whole-globe extent; otherwise they
 * choose a 20-level Web Mercator tiling and a fixed extent.
 */
package com.melnetra.layer;

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.melnetra.entity.CalculatePathParam;
import com.melnetra.layer.param.OfflineLayerResultBean;
import com.melnetra.layer.param.QueryOffLineOriginalBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mil.nga.geopackage.BoundingBox;
import mil.nga.geopackage.extension.rtree.RTreeIndexTableDao;
import mil.nga.geopackage.features.user.FeatureColumn;
import mil.nga.geopackage.features.user.FeatureCursor;
import mil.nga.geopackage.features.user.FeatureDao;
import mil.nga.geopackage.features.user.FeatureRow;
import mil.nga.sf.proj.Projection;
import mil.nga.sf.proj.ProjectionFactory;

import org.apache.commons.lang3.StringUtils;

public class LayerHelper {

    public enum GeometryType {
        esriGeometryPoint, esriGeometryMultipoint, esriGeometryPolyline, esriGeometryPolygon, esriGeometryEnvelope
    }

    public enum SpatialRel {
        esriSpatialRelIntersects,
        esriSpatialRel,
        esriSpatialRelCrosses,
        esriSpatialRelEnvelopeIntersects,
        esriSpatialRelIndexIntersects,
        esriSpatialRelOverlaps,
        esriSpatialRelTouches,
        esriSpatialRelWithin
    }

    public enum LayerStatus {
        OFFLINE, ONLINE
    }

    /**
     * Where clause that matches every row; it is put into the query bean when the bean's own
     * clause is null or empty.
     */
    public static String defaultWhere = "1=1";
    public static String defaultOutFields = "*";

    /**
     * Returns a list with at most one result bean, and the list is empty when no row matches. It
     * changes the caller's bean: an empty where clause is replaced by defaultWhere, and unknown
     * names are removed from its column list.
     */
    public static List<OfflineLayerResultBean> getOffLineLayerData(QueryOffLineOriginalBean bean, FeatureDao feature, RTreeIndexTableDao rTreeDao) {
        List<OfflineLayerResultBean> list = new ArrayList<>();
        String[] ourFields = getQueryColumnByList(bean.getColumn(), feature.getColumns());
        Projection projection = null;
        // An inSR of 0 means no projection, so the point is taken in the table's own coordinates;
        // otherwise the point box is given in that projection.
        if (bean.getInSR() != 0) {
            projection = ProjectionFactory.getProjection(bean.getInSR());
        }
        //where字句
        FeatureCursor featureCursor = null;
        if (StringUtils.isEmpty(bean.getWhere())) {
            bean.setWhere(defaultWhere);
        }
        //查询数据
        if (bean.getGeometry() != null) {//是点类型
            BoundingBox pointBox = getPointQueryBox(bean.getGeometry().getLng(), bean.getGeometry().getLat());
            if (projection != null) {
                // A null column array means no usable columns were requested, so the query returns
                // all columns.
                if (ourFields == null) {
                    featureCursor = rTreeDao.queryFeatures(pointBox, projection, bean.getWhere());
                } else {
                    featureCursor = rTreeDao.queryFeatures(ourFields, pointBox, projection, bean.getWhere());
                }

            } else {
                if (ourFields == null) {
                    featureCursor = rTreeDao.queryFeatures(pointBox, bean.getWhere());
                } else {
                    featureCursor = rTreeDao.queryFeatures(ourFields, pointBox, bean.getWhere());
                }
            }
        } else {
            if (ourFields == null) {
                featureCursor = rTreeDao.queryFeatures(bean.getWhere());
            } else {
                featureCursor = rTreeDao.queryFeatures(ourFields, bean.getWhere());
            }
        }

        if (featureCursor != null) {
            OfflineLayerResultBean layerResultBean = new OfflineLayerResultBean();
            List<OfflineLayerResultBean.FeaturesBean> featureList = new ArrayList<>();
            layerResultBean.setFeatures(featureList);
            // The cursor is closed even if converting a row throws.
            try {
                while (featureCursor.moveToNext()) {
                    featureList.add(getFeaturesBeanByCursor(featureCursor, bean.getOutSR(), (int) feature.getSrsId()));
                }
            } finally {
                featureCursor.close();
            }

            // The fields list every table column, even when only some columns were requested.
            if (layerResultBean.getFeatures().size() > 0) {
                List<OfflineLayerResultBean.FieldsBean> fields = new ArrayList<>();
                List<FeatureColumn> columns = feature.getColumns();
                for (FeatureColumn c : columns) {
                    OfflineLayerResultBean.FieldsBean fieldsBean = new OfflineLayerResultBean.FieldsBean(c.getName(), c.getType());
                    fields.add(fieldsBean);
                }
                layerResultBean.setFields(fields);
                layerResultBean.setGeometryType(feature.getGeometryType().getName());
                // An outSR of 0 falls back to the table's srs id; for example, outSR 0 on a table
                // with srs 4326 reports 4326.
                int srtId = ((bean.getOutSR() == 0) ? (int) feature.getSrsId() : bean.getOutSR());
                layerResultBean.setSpatialReference(new OfflineLayerResultBean.SpatialReferenceBean(bean.getInSR(), srtId));

                list.add(layerResultBean);
            }
        }
        return list;
    }

    /**
     * Zero-size box whose min equals its max on both axes, used for point hit queries.
     */
    private static BoundingBox getPointQueryBox(double lng, double lat) {
        BoundingBox boundingBox = new BoundingBox();
        boundingBox.setMaxLatitude(lat);
        boundingBox.setMinLatitude(lat);
        boundingBox.setMaxLongitude(lng);
        boundingBox.setMinLongitude(lng);
        return boundingBox;
    }

    /**
     * Removes through the iterator every requested name that matches no table column, so the
     * caller's list is changed in place. For example, [name, foo] against columns name and geom
     * leaves [name]. Returns null when the list is null or ends up empty, which callers read as
     * all columns; duplicate names are kept.
     */
    private static String[] getQueryColumnByList(List<String> list, List<FeatureColumn> temp) {
        if (list != null) {
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                boolean has = false;
                String key = it.next();
                for (FeatureColumn r : temp) {
                    if (r.getName().equals(key)) {
                        has = true;
                    }
                }
                if (!has) {
                    it.remove();
                }
            }
        } else {
            return null;
        }
        if (list.isEmpty()) {
            return null;
        } else {
            return list.toArray(new String[list.size()]);
        }
    }

    /**
     * Builds one feature from the cursor's current row, so the cursor must already be positioned
     * by moveToNext.
     */
    private static OfflineLayerResultBean.FeaturesBean getFeaturesBeanByCursor(FeatureCursor cursor, int outSR, int srId) {
        OfflineLayerResultBean.FeaturesBean fb = new OfflineLayerResultBean.FeaturesBean();
        FeatureRow row = cursor.getRow();
        Map<String, Object> att = new HashMap<>();
        List<FeatureColumn> columns = row.getColumns().getColumns();
        for (FeatureColumn c : columns) {
            // Columns with data type BLOB are left out, so binary values are never copied into the
            // attributes.
            if (!c.getDataType().name().equals("BLOB")) {
                att.put(c.getName(), row.getValue(c.getName()));
            }
        }
        fb.setAttributes(att);
        // Whatever outSR is, x and y are the centroid of the row's stored geometry, with no
        // reprojection.
        if (cursor.getGeometry() != null) {
            OfflineLayerResultBean.FeaturesBean.GeometryBean gb = new OfflineLayerResultBean.FeaturesBean.GeometryBean();
            if (outSR != 0) {
                //不做坐标转换，直接取几何中心点
                gb.setX(row.getGeometryValue().getCentroid().getX());
                gb.setY(row.getGeometryValue().getCentroid().getY());
            } else {
                gb.setX(row.getGeometryValue().getCentroid().getX());
                gb.setY(row.getGeometryValue().getCentroid().getY());
            }
            fb.setGeometry(gb);
        }
        return fb;
    }


    /**
     * 102100 is the Esri id for Web Mercator.
     */
    public static SpatialReference getBundleLayerSp(){
        return SpatialReference.create(102100);
    }

    /**
     * Defaults to a fixed rectangle in Web Mercator meters; for wkid 4490 or 4326 it becomes the
     * whole globe in degrees in that reference. Any other wkid, or a null sp, keeps the default.
     */
    public static Envelope getBundleLayerExtent(CalculatePathParam.SpatialReferenceBean sp){
        SpatialReference spatialReference=SpatialReference.create(102100);
        Envelope envelope=new Envelope(8175489.500602611,1778680.926155343,15038336.24526486,7086949.585688242,spatialReference);
        if (sp!=null){
            switch (sp.getWkid()){
                case 4490:
                case 4326:
                    SpatialReference spatialReference2=SpatialReference.create(sp.getWkid());
                    envelope=new Envelope(-180,-90,180,90,spatialReference2);
                    break;
                default:
                    break;
            }
        }
        return  envelope;
    }

    /**
     * Geographic tiling is used only for wkid 4490 or 4326; any other wkid, or a null sp, gets the
     * Web Mercator tiling from getDefaultTileInfo.
     */
    public static TileInfo getBundleLayerTileInfo( CalculatePathParam.SpatialReferenceBean sp){
        TileInfo tileInfo=getDefaultTileInfo();
        if (sp!=null){
            switch (sp.getWkid()){
                case 4490:
                    tileInfo=get4326TileInfo(4490);
                    break;
                case 4326:
                    tileInfo=get4326TileInfo(4326);
                    break;
            }
        }
        return tileInfo;
    }

    /**
     * Each level halves the previous resolution and scale. Level 0 is 0.703125 degrees per pixel,
     * so one 256-pixel tile spans 180 degrees, and tiles grow right and down from the origin at
     * longitude -180, latitude 90.
     */
    public static TileInfo get4326TileInfo(int wkid){
        TileInfo.ImageFormat imageFormat= TileInfo.ImageFormat.PNG;
        int dpi=90;
        double[] scales = {295497593.05875,147748796.529375,73874398.264688,36937199.132344,18468599.566172,9234299.783086,4617149.891543,2308574.945771,1154287.472886,
                577143.736443,288571.8682214356,144285.9341107178,72142.9670553589,36071.48352767945,18035.741763839724,9017.870881919862,4508.935440959931,2254.4677204799655};
        double[] resolution={0.703125,0.3515625,0.17578125,0.087890625,0.0439453125,0.02197265625,0.010986328125,0.0054931640625,0.00274658203125,
                0.001373291015625,0.0006866455078125,0.00034332275390625,0.000171661376953125,0.0000858306884765625,0.00004291534423828125,
                0.000021457672119140625,0.000010728836059570312,0.000005364418029785156};
        List<LevelOfDetail> list=new ArrayList<>();
        // The count 18 must match the length of both arrays, or the loop reads past their ends or
        // drops levels.
        for (int i=0;i<18;++i){
            LevelOfDetail l=new LevelOfDetail(i,resolution[i],scales[i]);
            list.add(l);
        }
        SpatialReference spatialReference=SpatialReference.create(wkid);
        Point origin=new Point(-180,90,spatialReference);

        int tileWidth=256;
        int tileHeight=256;

        TileInfo info=new TileInfo(dpi,imageFormat,list,origin,spatialReference,tileWidth,tileHeight);
        return info;
    }

    /**
     * A level 0 resolution of about 156543.03 meters per pixel, times 256 pixels, gives about
     * 40075016 meters, the full Web Mercator width, so one tile covers the world and each later
     * level halves it. The origin is the top-left corner of that square.
     */
    public static TileInfo getDefaultTileInfo(){
        TileInfo.ImageFormat imageFormat= TileInfo.ImageFormat.PNG;
        int dpi=96;
        double[] scales = {591657527.591555,295828763.795777,147914381.897889,73957190.948944,36978595.474472,18489297.737236,9244648.868618,4622324.434309,2311162.217155,1155581.108577,
                577790.554289,288895.277144,144447.638572,72223.819286,36111.909643,18055.954822,9027.977411,4513.988705,2256.994353,1128.497176};
        double[] resolution={156543.03392800014,78271.51696399994,39135.75848200009,19567.87924099992,9783.93962049996,4891.96981024998,2445.98490512499,
                1222.992452562495,611.49622628138,305.748113140558,152.874056570411,76.4370282850732,38.2185141425366,19.1092570712683,9.55462853563415,
                4.77731426794937,2.388657133974685,1.1943285668550503,0.5971642835598172,0.29858214164761665};
        List<LevelOfDetail> list=new ArrayList<>();
        // The count 20 must match the length of both arrays.
        for (int i=0;i<20;++i){
            LevelOfDetail l=new LevelOfDetail(i,resolution[i],scales[i]);
            list.add(l);
        }
        SpatialReference spatialReference=SpatialReference.create(3857);
        Point origin=new Point(-20037508.342787,20037508.342787,spatialReference);

        int tileWidth=256;
        int tileHeight=256;

        TileInfo info=new TileInfo(dpi,imageFormat,list,origin,spatialReference,tileWidth,tileHeight);
        return info;
    }
}
