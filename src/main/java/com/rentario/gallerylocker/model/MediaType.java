package com.rentario.gallerylocker.model;

/**
 * Type of media: Photo or Video
 */
public enum MediaType {
         /**
          * Declaration order fixes the ordinals, so reordering changes ordinal-based comparisons.
          */
         VIDEO,
         PHOTO

}
