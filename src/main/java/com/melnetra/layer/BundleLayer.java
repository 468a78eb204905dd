/*
 * Reads map tiles from local bundle files, each covering a 128-by-128 block of tiles at one level,
 * for an image-tiled map layer. getTile turns a tile key into a bundle path under url and a slot
 * in that bundle's index, reads the tile's byte offset from the index, then reads a 4-byte
 * little-endian length stored just before the tile, and then the tile bytes themselves. A missing
 * file or a read error yields an empty array rather than null.
 */
package com.melnetra.layer;

import android.util.Log;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.melnetra.entity.CalculatePathParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BundleLayer extends ImageTiledLayer {
    /**
     * Root directory of the bundles; the level folders sit directly under it.
     */
    String url;
    /**
     * Only its wkid is read, to decide the level shift in getTile; it may be null.
     */
    CalculatePathParam.SpatialReferenceBean sp;

    public BundleLayer(TileInfo info, Envelope fullExtent, String url, CalculatePathParam.SpatialReferenceBean sp) {
        super(info, fullExtent);
        this.url=url;
        this.sp=sp;
    }

    @Override
    protected byte[] getTile(TileKey key){
        byte[] data = null;
        int level = key.getLevel();
        // For wkid 4490 the tile key level is read one higher, so key level 0 opens folder L01.
        if (sp!=null&&sp.getWkid()==4490){
            level++;
        }
        int row = key.getRow();
        int col = key.getColumn();
        String l = Integer.toString(level);
        String lstring = "L" + (l.length() == 1 ? "0" + l : l);

        // Rounds the row down to the start of its 128-row block, so 300 becomes 256.
        int r = 128 * (row / 128);
        String rs = Integer.toHexString(r);
        // Pads the hex string to four digits; blocks at 0x10000 or beyond keep their longer form.
        if (rs.length() < 4) {
            int length = rs.length();
            for (int i = 0; i < 4 - length; i++) {
                rs = "0" + rs;
            }
        }
        int c = 128 * (col / 128);
        String cs = Integer.toHexString(c);
        if (cs.length() < 4) {
            int length = cs.length();
            for (int i = 0; i < 4 - length; i++) {
                cs = "0" + cs;
            }
        }
        // For example, level 5, row 300, column 130 gives L05/R0100C0080.bundle.
        String sp1 = rs + "C";

        String bundleName =String.format("%s/%s/%s%s%s", url,lstring,"R",sp1,cs);
        bundleName+=".bundle";
        // 瓦片在bundle索引中的序号
        int sl = (row - r) * 128 + col - c;

        Log.e("bundleName",bundleName);
        if (new File(bundleName).exists()){
            try (RandomAccessFile accessFile = new RandomAccessFile(bundleName, "r")) {
                // Index entries are 8 bytes each, after a 64-byte header. The first 4 bytes are a
                // little-endian offset. Row 300, column 130 gives sl=44*128+2=5634, so the entry is
                // at byte 45136.
                accessFile.skipBytes(sl*8+64);
                byte[] sl1 = new byte[4];
                accessFile.read(sl1, 0, 4);

                long s = (sl1[0] & 0xff) + (sl1[1] & 0xff) * 256L + (sl1[2] & 0xff) * 65536L
                        + (sl1[3] & 0xff) * 16777216L;
                // The stored offset points at the tile data, and the tile's length sits in the 4
                // bytes just before it.
                accessFile.seek(s - 4);
                byte[] len = new byte[4];
                accessFile.read(len, 0, 4);
                int length = (len[0] & 0xff) + (len[1] & 0xff) * 256 + (len[2] & 0xff) * 65536 + (len[3] & 0xff) * 16777216;


                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                byte[] buf = new byte[length];
                // A single read may return fewer bytes than length; only the bytes actually read
                // are kept.
                if (length>0) {
                    int readCount = accessFile.read(buf, 0, length);
                    if (readCount > 0) {
                        byteStream.write(buf, 0, readCount);
                    }
                }
                data=byteStream.toByteArray();
                byteStream.close();

                return data;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return  null==data?new byte[0]:data;
    }
}
