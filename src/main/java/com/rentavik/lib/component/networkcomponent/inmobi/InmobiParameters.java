package com.rentavik.lib.component.networkcomponent.inmobi;

/**
 * Holds only string constants in static nested classes, so nothing here needs an instance.
 */
public class InmobiParameters {
  /**
   * Keys names each targeting attribute. Value lists the allowed strings for the attributes whose
   * docs point to it; the other keys take free text or numbers, as described on each key.
   */
  public static class InmobiTargeting {
    /**
     * The string literal is the key, not the constant name. HAS_CHILDREN_TYPE is "hasChildren" and
     * SESSION_ID_TYPE is "sessionId", with no "_TYPE" part. Renaming a constant keeps the key, but
     * editing a literal changes it.
     */
    public static class Keys {

      /**
       * @see {@link InmobiTargeting.Value}
       */
      public final static String GENDER = "gender";
      /**
       * The publisher can specify one or more keywords which reflect the interests of the user. The keywords should be specified as a comma separated string. Example: “Politics, TV, Cricket”
       */
      public final static String KEY_WORDS = "keyWords";
      /**
       * the income of the user (e.g. 50000)
       */
      public final static String INCOME = "income";
      /**
       * @see {@link InmobiTargeting.Value}
       */
      public final static String EDUCATION_TYPE  = "educationType";
      /**
       * ISO 3166-1: code of the country
       */
      public final static String COUNTRY = "country";
      /**
       * allows the publisher to send the interests of the users as a comma sepearated string. Example: “Music, Football”
       */
      public final static String INTERESTS = "interests";
      /**
       * @see {@link InmobiTargeting.Value}
       */
      public final static String ETHNICITY_TYPE = "ethnicityType";
      /**
       * preferred language of the user (e.g. “en” for english)
       */
      public final static String LANGUAGE = "language";
      /**
       * full name of the US state (e.g. california, newyork)
       */
      public final static String STATE = "state";
      /**
       * the area code of the user’s location (e.g. 415 for SFO area)
       */
      public final static String AREA_CODE = "areaCode";
      /**
       * the date of birth of the user (YYYYMMDD)
       */
      public final static String DATE_OF_BIRTH = "dateOfBirth";
      /**
       * the age of the user
       */
      public final static String AGE = "age";
      /**
       * @see {@link InmobiTargeting.Value}
       */
      public final static String HAS_CHILDREN_TYPE = "hasChildren";
      /**
       * the value of the user segment named by {@link #REFTAG_KEY}
       */
      public final static String REFTAG_VALUE = "reftagValue";
      /**
       * @see {@link InmobiTargeting.Value}
       */
      public final static String SEXUAL_ORIENTATION_TYPE = "sexualOrientation";

      /**
       * only city of the user (e.g. sanfrancisco, chicago)
       */
      public final static String CITY  = "city";
      /**
       * a String which helps demarcate different user segments in your application. As an example, it might be “New users”, “Level 5 users” etc
       */
      public final static String REFTAG_KEY  = "reftagKey";
      /**
       * the login id of the user
       */
      public final static String LOGIN_ID_TYPE = "loginId";
      /**
       * this attribute helps to understand the user’s location to serve geo-specific ads.
       */
      public final static String POSTAL_CODE = "postalCode";
      /**
       * this attribute tells the InMobi network if the ad can be animated.
       */
      public final static String ANIMATION_TYPE = "animationType";
      /**
       * the Mask of the deviceid. Valid values are MD5 hash, SHA-1 hash, UDID.
       */
      public final static String DEVICE_ID_MASK = "deviceIdMask";
      /**
       * the session id of the user
       */
      public final static String SESSION_ID_TYPE = "sessionId";
      
      /**
       * @see {@link InmobiTargeting.Value}
       */
      public final static String MARITAL = "marital";

      /**
       * @see {@link InmobiTargeting.Value}
       */
      public final static String LOCATION_ALLOWED = "locationAllowed";
    }

    /**
     * Values are grouped only by the comment above each block. Nothing in the type ties a value to
     * its key, so each pairing has to be made by hand.
     */
    public static class Value {
      // gender values:
      public final static String GENDER_MALE = "male";
      public final static String GENDER_FEMALE = "female";
      /**
       * "unknown" is the same string for gender, education, ethnicity, hasChildren and sexual
       * orientation. The value alone therefore cannot tell which attribute it belongs to.
       */
      public final static String GENDER_UNKNOWN = "unknown";

      // animation type values:
      public final static String ANIMATION_OFF = "off";
      public final static String ANIMATION_ALPHA = "alpha";
      public final static String ANIMATION_ROTATE_HORIZONTAL_AXIS = "rotateHorizontalAxis";
      public final static String ANIMATION_ROTATE_VERTICAL_AXIS = "rotateVerticalAxis";

      // marital values:
      public final static String MARITAL_SINGLE = "single";
      public final static String MARITAL_DIVORCED = "divorced";
      public final static String MARITAL_ENGAGED = "engaged";
      public final static String MARITAL_SWINGER = "swinger";
      public final static String MARITAL_RELATIONSHIP = "relationship";

      // education type values:
      public final static String EDUCATION_NONE = "none";
      public final static String EDUCATION_IN_COLLEGE = "inCollege";
      public final static String EDUCATION_SOME_COLLEGE = "someCollege";
      public final static String EDUCATION_HIGHSCHOOL = "highschool";
      public final static String EDUCATION_ASSOCIATE = "associate";
      public final static String EDUCATION_BACHELOR = "bachelor";
      public final static String EDUCATION_MASTER = "master";
      public final static String EDUCATION_DOCTOR = "doctor";
      public final static String EDUCATION_PROFESSIONAL = "professional";
      /**
       * EDUCATION_NONE and EDUCATION_OTHER hold the same strings as ETHNICITY_NONE and
       * ETHNICITY_OTHER, so only the key distinguishes them.
       */
      public final static String EDUCATION_OTHER = "other";
      public final static String EDUCATION_UNKNOWN = "unknown";

      // ethnicity type values:
      public final static String ETHNICITY_NONE = "none";
      public final static String ETHNICITY_WHITE = "white";
      public final static String ETHNICITY_BLACK = "black";
      public final static String ETHNICITY_INDIAN = "indian";
      public final static String ETHNICITY_MIXED = "mixed";
      public final static String ETHNICITY_NATIVE_AMERICAN = "nativeAmerican";
      public final static String ETHNICITY_ASIAN = "asian";
      public final static String ETHNICITY_PACIFIC_ISLANDER = "pacificIslander";
      public final static String ETHNICITY_HISPANIC = "hispanic";
      public final static String ETHNICITY_MIDDLE_EASTERN = "middleEastern";
      public final static String ETHNICITY_OTHER = "other";
      public final static String ETHNICITY_UNKNOWN = "unknown";

      // hasChildren type values:
      public final static String HAS_CHILDREN_TRUE = "true";
      /**
       * These are the strings "true" and "false", not booleans. The locationAllowed values below
       * work the same way.
       */
      public final static String HAS_CHILDREN_FALSE = "false";
      public final static String HAS_CHILDREN_UNKNOWN = "unknown";

      // sexualOrientation type values:
      public final static String SEXUAL_ORIENTATION_STRAIGHT = "straight";
      public final static String SEXUAL_ORIENTATION_BISEXUAL = "bisexual";
      public final static String SEXUAL_ORIENTATION_GAY = "gay";
      public final static String SEXUAL_ORIENTATION_UNKNOWN = "unknown";
      
      // locationAllowed type values:
      public final static String LOCATION_ALLOWED_TRUE = "true";
      public final static String LOCATION_ALLOWED_FALSE = "false";

      // adult content
      public final static String ADULT_CONTENT_ALLOWED = "allowed";
      public final static String ADULT_CONTENT_ONLY = "only";
      public final static String ADULT_CONTENT_NOT_ALLOWED = "notAllowed";
    }
  }
}
