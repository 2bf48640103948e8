package com.pelvano.easydian.utils.uploadImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The images chosen for one comment grid, kept in step with its PhotoManager: the grid shows
 * getSystemImages(), the chosen paths followed by the add tile while fewer than MAX_IMAGES are
 * chosen.
 */
public class SelectImage {
    /** At most this many images can be chosen. */
    public static final int MAX_IMAGES = 5;

    private final List<String> images = new ArrayList<>();
    /** The grid entry that stands for the add tile. */
    private String addMarker = "add_photo";
    /** Album positions last chosen, as the album returned them. */
    private List<Integer> positions = new ArrayList<>();

    /**
     * The grid's entries: the chosen image paths in order, then the add tile unless MAX_IMAGES
     * are chosen. A new list each time.
     */
    public List<String> getSystemImages() {
        List<String> list = new ArrayList<>(images);
        if (images.size() < MAX_IMAGES) {
            list.add(addMarker);
        }
        return list;
    }

    /** Album positions last chosen. */
    public List<Integer> getPositions() {
        return positions;
    }

    /**
     * Adds a camera shot at the front, as the grid shows it, and hands it to photoManager to
     * compress. Ignored when MAX_IMAGES are already chosen or the path is empty.
     */
    public void addByPhoto(PhotoManager photoManager, String imagePath) {
        if (imagePath == null || imagePath.isEmpty() || images.size() >= MAX_IMAGES) {
            return;
        }
        images.add(0, imagePath);
        photoManager.addFile(0, new File(imagePath), true, null);
    }

    /**
     * Adds the images copied from the album after those already chosen, each handed to
     * photoManager to compress, up to MAX_IMAGES in all. addMarker names the add tile of the grid;
     * the add tile itself and empty paths are skipped.
     */
    public void addByCamera(PhotoManager photoManager, List<Integer> positions, String addMarker, List<String> imagePaths) {
        if (addMarker != null) {
            this.addMarker = addMarker;
        }
        this.positions = positions != null ? new ArrayList<>(positions) : new ArrayList<Integer>();
        if (imagePaths == null) {
            return;
        }
        for (String path : imagePaths) {
            if (images.size() >= MAX_IMAGES) {
                break;
            }
            if (path == null || path.isEmpty() || path.equals(this.addMarker)) {
                continue;
            }
            images.add(path);
            photoManager.addFile(-1, new File(path), true, null);
        }
    }

    /**
     * Removes image from the chosen list and from photoManager. The add tile is never removed.
     */
    public void deleteImage(PhotoManager photoManager, String image) {
        if (image == null || image.equals(addMarker)) {
            return;
        }
        images.remove(image);
        photoManager.deleteFile(image);
    }
}
