/*
 * Extends the transfer user record from EzMentorLinkPackageClasses with local profile fields: a
 * default Locale, school and address details, a mobile number, an icon file name, and the last
 * visited chapter and topic. The full constructor passes the shared fields to the superclass and
 * stores the rest. The copy constructor passes only the transfer record on, so every local field
 * keeps its default of null or zero. setIcSyStId and setUserId write fields declared in the
 * superclass.
 */
package com.taldetia.ezappmw.database.dbutils;

import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses;

import java.util.Locale;

public class UserInfo extends EzMentorLinkPackageClasses.UserInfoForXfer {

  private Locale m_defLocale = null;

  /**
   * These fields are private and assigned only in the full constructor, so after construction they
   * keep their values.
   */
  private String m_strSchoolName, m_strVillage, m_strTaluk, m_strDistrict, m_strState, m_strPinCode, m_strMobileNumber, m_strUserIconFileName;
  private String m_strLastVisitIcSyStSubChaptId;
  private int m_nLastVisitedTopicId;


  public Locale getDefaultLocale() {
    return m_defLocale;
  }

  /**
   * Returns the district passed to the full constructor.
   */
  public String getDisrtict() {
    return m_strDistrict;
  }

  public String getLastVisitedChapter() {
    return m_strLastVisitIcSyStSubChaptId;
  }

  public int getLastVisitedTopic() {
    return m_nLastVisitedTopicId;
  }

  public String getMobileNumber() {
    return m_strMobileNumber;
  }

  public String getPinCode() {
    return m_strPinCode;
  }

  public String getSchoolName() {
    return m_strSchoolName;
  }

  public String getState() {
    return m_strState;
  }

  public String getTaluk() {
    return m_strTaluk;
  }

  public String getUserIconFileName() {
    return m_strUserIconFileName;
  }

  public String getVillage() {
    return m_strVillage;
  }

  public void setDefaultLocale(Locale defLocale) {
    m_defLocale = defLocale;
  }

  public void setIcSyStId(int nIcSyStId) {
    m_nIcSyStId = nIcSyStId;
  }

  public void setUserId(String strNewUserId) {
    m_strUserId = strNewUserId;
  }

  public UserInfo(String strNewUserId, int nIcSyStId, int nContextRole, String strUserName, String strFirstName, String strLastName, String strEmailId,
                  String strLocaleCode, boolean fIsUserRecordActive, String strSchoolName, String strVillage, String strTaluk, String strDistrict,
                  String strState, String strPinCode, String strMobileNumber, String strUserIconFileName, String strLastVisitIcSyStSubChaptId,
                  int nLastVisitedTopicId) {

    super(strNewUserId, nIcSyStId, nContextRole, strUserName, strFirstName, strLastName, strEmailId, fIsUserRecordActive);

    // A null locale code leaves m_defLocale null. Otherwise new Locale treats the whole code as a
    // language, so a value such as "en_US" is not split into a language and a country.
    if (strLocaleCode != null) {
      m_defLocale = new Locale(strLocaleCode);
    }
    m_strSchoolName = strSchoolName;
    m_strVillage = strVillage;
    m_strTaluk = strTaluk;
    m_strDistrict = strDistrict;
    m_strState = strState;
    m_strPinCode = strPinCode;
    m_strMobileNumber = strMobileNumber;
    m_strUserIconFileName = strUserIconFileName;
    m_strLastVisitIcSyStSubChaptId = strLastVisitIcSyStSubChaptId;
    m_nLastVisitedTopicId = nLastVisitedTopicId;
  }

  public UserInfo(EzMentorLinkPackageClasses.UserInfoForXfer userInfoForXfer) {
    super(userInfoForXfer);
  }

}
