/*
 * Defines 691 named int constants, each public, static, final and set from a hexadecimal literal,
 * so other code can use a number by name wherever Java needs a compile-time constant, such as a
 * switch case label. Every value has the same upper 16 bits, 0x7F0D. The lower 16 bits count up by
 * one per field in declaration order, from 0x0000 on the first field to 0x02B2 on the last.
 * Because of that unbroken count each value is unique, and a field's position in the list sets its
 * number. The class has no state or behaviour and is only read through its static fields.
 */
package com.taldetia.prism.app;

/**
 * Holds constants only. Every field is static, final and set from a literal, so the Java compiler
 * copies the literal into each class that names the field instead of reading it here at run time.
 * A changed value therefore reaches other classes only when they are recompiled as well; a class
 * compiled earlier keeps the old number until it is rebuilt.
 */
public final class StringResourceIds
{
    /**
     * Because this is the only constructor and it is private, no other class can create an
     * instance, and no subclass can call it either. Nothing inside this class calls it, so no
     * instance is ever made. The fields are reached only as StringResourceIds.name.
     */
    private StringResourceIds() {} // do not instantiate
    
    /**
     * This first field is the base of the sequence. Its low half is 0x0000, so its value equals
     * the shared prefix 0x7F0D0000, which is 2,131,558,400 in decimal. Each later field adds its
     * zero-based position to this base. For example, the tenth field below carries 0x7F0D0009, and
     * the last carries 0x7F0D02B2.
     */
    public static final int dummy0file = 0x7F0D0000;
    /**
     * Position 1, so the value is the base plus 1. This name and the next sort ahead of every name
     * that starts with a letter, because in character-code order '1' (0x31) and '9' (0x39) both
     * come before 'a' (0x61).
     */
    public static final int pr_1ion = 0x7F0D0001;
    public static final int pr_998ion = 0x7F0D0002;
    public static final int pr_abdul = 0x7F0D0003;
    public static final int pr_abhi = 0x7F0D0004;
    public static final int pr_abhinav = 0x7F0D0005;
    public static final int pr_acharya = 0x7F0D0006;
    /**
     * This field and the next follow the usual order for a 0 / 999 pair. The names match up to the
     * first digit, and '0' (0x30) sorts before '9' (0x39), so the 0 form takes the lower value,
     * 0x7F0D0007, and the 999 form takes 0x7F0D0008.
     */
    public static final int pr_acharya0s = 0x7F0D0007;
    public static final int pr_acharya999s = 0x7F0D0008;
    public static final int pr_adjective = 0x7F0D0009;
    public static final int pr_adjectives = 0x7F0D000A;
    public static final int pr_advice = 0x7F0D000B;
    public static final int pr_advise = 0x7F0D000C;
    public static final int pr_advised = 0x7F0D000D;
    public static final int pr_adviser = 0x7F0D000E;
    /**
     * 0x000F is the last value whose low half fits in one hex digit. The next field is 0x7F0D0010,
     * so the count carries into the second digit instead of starting over. The low 16 bits act as
     * a single counter across the whole list.
     */
    public static final int pr_advises = 0x7F0D000F;
    public static final int pr_advising = 0x7F0D0010;
    public static final int pr_ahmedabad = 0x7F0D0011;
    public static final int pr_akbar = 0x7F0D0012;
    public static final int pr_akbar0s = 0x7F0D0013;
    public static final int pr_akbar999s = 0x7F0D0014;
    public static final int pr_akshaya = 0x7F0D0015;
    public static final int pr_allahabad = 0x7F0D0016;
    public static final int pr_amar = 0x7F0D0017;
    public static final int pr_amloki = 0x7F0D0018;
    public static final int pr_amma = 0x7F0D0019;
    public static final int pr_ammal = 0x7F0D001A;
    public static final int pr_amulya = 0x7F0D001B;
    public static final int pr_anand = 0x7F0D001C;
    public static final int pr_aneesh = 0x7F0D001D;
    public static final int pr_ani = 0x7F0D001E;
    public static final int pr_anil = 0x7F0D001F;
    public static final int pr_anil0s = 0x7F0D0020;
    public static final int pr_anil999s = 0x7F0D0021;
    public static final int pr_anjali = 0x7F0D0022;
    public static final int pr_anjali0s = 0x7F0D0023;
    public static final int pr_anjali999s = 0x7F0D0024;
    public static final int pr_anjaneya = 0x7F0D0025;
    public static final int pr_anju = 0x7F0D0026;
    public static final int pr_anju0s = 0x7F0D0027;
    public static final int pr_anju999s = 0x7F0D0028;
    public static final int pr_ankitha = 0x7F0D0029;
    public static final int pr_anna = 0x7F0D002A;
    public static final int pr_anton = 0x7F0D002B;
    public static final int pr_anybody0s = 0x7F0D002C;
    public static final int pr_anybody999s = 0x7F0D002D;
    public static final int pr_apoorva = 0x7F0D002E;
    public static final int pr_ar = 0x7F0D002F;
    public static final int pr_arjuna = 0x7F0D0030;
    public static final int pr_asan = 0x7F0D0031;
    public static final int pr_asha = 0x7F0D0032;
    public static final int pr_ashok = 0x7F0D0033;
    public static final int pr_ashoka = 0x7F0D0034;
    public static final int pr_ashram = 0x7F0D0035;
    public static final int pr_ashwin = 0x7F0D0036;
    public static final int pr_aunt = 0x7F0D0037;
    public static final int pr_aunt0s = 0x7F0D0038;
    public static final int pr_aunt999s = 0x7F0D0039;
    public static final int pr_aunty = 0x7F0D003A;
    public static final int pr_bachendri = 0x7F0D003B;
    public static final int pr_bachendri0s = 0x7F0D003C;
    public static final int pr_bachendri999s = 0x7F0D003D;
    public static final int pr_bahuleyan = 0x7F0D003E;
    public static final int pr_bai = 0x7F0D003F;
    public static final int pr_balaji = 0x7F0D0040;
    public static final int pr_balaji0s = 0x7F0D0041;
    public static final int pr_balaji999s = 0x7F0D0042;
    public static final int pr_bandipur = 0x7F0D0043;
    public static final int pr_basheer = 0x7F0D0044;
    public static final int pr_batticaloa = 0x7F0D0045;
    public static final int pr_bedi = 0x7F0D0046;
    public static final int pr_been = 0x7F0D0047;
    public static final int pr_behalf = 0x7F0D0048;
    public static final int pr_behind = 0x7F0D0049;
    public static final int pr_belur = 0x7F0D004A;
    public static final int pr_bengali = 0x7F0D004B;
    public static final int pr_bengaluru = 0x7F0D004C;
    public static final int pr_bhagat = 0x7F0D004D;
    public static final int pr_bhagavad = 0x7F0D004E;
    public static final int pr_bhagavan = 0x7F0D004F;
    public static final int pr_bhagirathi = 0x7F0D0050;
    public static final int pr_bhaichung = 0x7F0D0051;
    public static final int pr_bhakra = 0x7F0D0052;
    public static final int pr_bhanot = 0x7F0D0053;
    public static final int pr_bharat = 0x7F0D0054;
    public static final int pr_bharath = 0x7F0D0055;
    public static final int pr_bharathanatyam = 0x7F0D0056;
    public static final int pr_bharathi = 0x7F0D0057;
    public static final int pr_bhaskara = 0x7F0D0058;
    public static final int pr_bhaskara0s = 0x7F0D0059;
    public static final int pr_bhaskara999s = 0x7F0D005A;
    public static final int pr_bhavan = 0x7F0D005B;
    public static final int pr_bhushan = 0x7F0D005C;
    public static final int pr_bhutia = 0x7F0D005D;
    public static final int pr_bhuvana = 0x7F0D005E;
    public static final int pr_bhuvaneshwari = 0x7F0D005F;
    public static final int pr_bindu = 0x7F0D0060;
    public static final int pr_bindu0s = 0x7F0D0061;
    public static final int pr_bindu999s = 0x7F0D0062;
    public static final int pr_birbal = 0x7F0D0063;
    public static final int pr_birbal0s = 0x7F0D0064;
    public static final int pr_birbal999s = 0x7F0D0065;
    public static final int pr_blessed02 = 0x7F0D0066;
    /**
     * This name ends in '_' and follows the name ending in "02" on the line above, because '0'
     * (0x30) sorts below '_' (0x5F). The values follow that same order: 0x7F0D0066 above, then
     * 0x7F0D0067 here.
     */
    public static final int pr_blessed_ = 0x7F0D0067;
    public static final int pr_brig = 0x7F0D0068;
    public static final int pr_bua = 0x7F0D0069;
    public static final int pr_calf = 0x7F0D006A;
    public static final int pr_calves = 0x7F0D006B;
    public static final int pr_can0t = 0x7F0D006C;
    public static final int pr_can999t = 0x7F0D006D;
    public static final int pr_ch = 0x7F0D006E;
    public static final int pr_chachaji = 0x7F0D006F;
    public static final int pr_chachaji0s = 0x7F0D0070;
    public static final int pr_chachaji999s = 0x7F0D0071;
    public static final int pr_chachajis = 0x7F0D0072;
    public static final int pr_chakra = 0x7F0D0073;
    public static final int pr_chand = 0x7F0D0074;
    public static final int pr_chandigarh = 0x7F0D0075;
    public static final int pr_chandra = 0x7F0D0076;
    public static final int pr_chandran = 0x7F0D0077;
    public static final int pr_chandrashekara = 0x7F0D0078;
    public static final int pr_channapatna = 0x7F0D0079;
    public static final int pr_chapathi = 0x7F0D007A;
    public static final int pr_chaukhamba = 0x7F0D007B;
    public static final int pr_chennai = 0x7F0D007C;
    public static final int pr_chikkamagalore = 0x7F0D007D;
    public static final int pr_chinnappa = 0x7F0D007E;
    /**
     * The low byte reaches 0x7F here, and the next field crosses to 0x80. Bit 31 sits in the top
     * byte, which is 0x7F for every field, so that bit is clear and every value stays positive as
     * an int. Here the value is 2,131,558,527.
     */
    public static final int pr_comfortable = 0x7F0D007F;
    /**
     * Low byte 0x80, which is 128. As an int, 0x7F0D0080 is positive, but a cast to Java byte
     * keeps only the low 8 bits. That cast turns this value into -128, and from here up to 0x…FF
     * every field's low byte would also come out negative after such a cast.
     */
    public static final int pr_dada = 0x7F0D0080;
    public static final int pr_dadi = 0x7F0D0081;
    public static final int pr_dal = 0x7F0D0082;
    public static final int pr_dalit = 0x7F0D0083;
    public static final int pr_dalith = 0x7F0D0084;
    public static final int pr_dampatya = 0x7F0D0085;
    public static final int pr_datta = 0x7F0D0086;
    public static final int pr_datta0s = 0x7F0D0087;
    public static final int pr_datta999s = 0x7F0D0088;
    public static final int pr_davanagere = 0x7F0D0089;
    public static final int pr_deepavali = 0x7F0D008A;
    public static final int pr_deepu = 0x7F0D008B;
    public static final int pr_dengue = 0x7F0D008C;
    public static final int pr_devadatta = 0x7F0D008D;
    public static final int pr_devadatta0s = 0x7F0D008E;
    public static final int pr_devadatta999s = 0x7F0D008F;
    public static final int pr_devi = 0x7F0D0090;
    public static final int pr_dhanush = 0x7F0D0091;
    public static final int pr_dhoni = 0x7F0D0092;
    public static final int pr_dhyan = 0x7F0D0093;
    public static final int pr_dhyan0s = 0x7F0D0094;
    public static final int pr_dhyan999s = 0x7F0D0095;
    public static final int pr_dhyanchand = 0x7F0D0096;
    public static final int pr_didi = 0x7F0D0097;
    public static final int pr_dionysius = 0x7F0D0098;
    public static final int pr_direction = 0x7F0D0099;
    public static final int pr_directly = 0x7F0D009A;
    public static final int pr_director = 0x7F0D009B;
    public static final int pr_dishappy = 0x7F0D009C;
    public static final int pr_dispure = 0x7F0D009D;
    public static final int pr_divya = 0x7F0D009E;
    public static final int pr_donkey0s = 0x7F0D009F;
    public static final int pr_donkey999s = 0x7F0D00A0;
    public static final int pr_draupadi = 0x7F0D00A1;
    public static final int pr_dravid = 0x7F0D00A2;
    public static final int pr_drona0s = 0x7F0D00A3;
    public static final int pr_drona999s = 0x7F0D00A4;
    public static final int pr_dronacharya = 0x7F0D00A5;
    public static final int pr_dronacharya0s = 0x7F0D00A6;
    public static final int pr_dronacharya999s = 0x7F0D00A7;
    public static final int pr_dun = 0x7F0D00A8;
    public static final int pr_durvasa = 0x7F0D00A9;
    public static final int pr_dwaraka = 0x7F0D00AA;
    public static final int pr_ea = 0x7F0D00AB;
    public static final int pr_ee = 0x7F0D00AC;
    public static final int pr_ei = 0x7F0D00AD;
    public static final int pr_ekalavya = 0x7F0D00AE;
    public static final int pr_ekalavya0s = 0x7F0D00AF;
    public static final int pr_ekalavya999s = 0x7F0D00B0;
    public static final int pr_emit = 0x7F0D00B1;
    public static final int pr_emotional = 0x7F0D00B2;
    public static final int pr_es = 0x7F0D00B3;
    public static final int pr_except = 0x7F0D00B4;
    public static final int pr_facial = 0x7F0D00B5;
    public static final int pr_figuratively = 0x7F0D00B6;
    public static final int pr_figure = 0x7F0D00B7;
    public static final int pr_floor = 0x7F0D00B8;
    public static final int pr_full = 0x7F0D00B9;
    public static final int pr_gagan = 0x7F0D00BA;
    public static final int pr_gagan0s = 0x7F0D00BB;
    public static final int pr_gagan999s = 0x7F0D00BC;
    public static final int pr_gandhi = 0x7F0D00BD;
    public static final int pr_gandhi0s = 0x7F0D00BE;
    public static final int pr_gandhi999s = 0x7F0D00BF;
    /**
     * All values fit in a signed 32-bit int with room to spare. This one, 0x7F0D00C0, is
     * 2,131,558,592. Since every value is positive and the count only rises, numeric order and
     * declaration order are the same. Comparing two of these ints with < gives the same answer as
     * comparing their positions in the list.
     */
    public static final int pr_gangotri = 0x7F0D00C0;
    public static final int pr_garhwal = 0x7F0D00C1;
    public static final int pr_gaurav = 0x7F0D00C2;
    public static final int pr_gaz0d = 0x7F0D00C3;
    public static final int pr_gaz999d = 0x7F0D00C4;
    public static final int pr_gi = 0x7F0D00C5;
    public static final int pr_girish = 0x7F0D00C6;
    public static final int pr_gita = 0x7F0D00C7;
    public static final int pr_gitanjali = 0x7F0D00C8;
    public static final int pr_gitopadesham = 0x7F0D00C9;
    public static final int pr_gms = 0x7F0D00CA;
    public static final int pr_gopal = 0x7F0D00CB;
    public static final int pr_gorur = 0x7F0D00CC;
    public static final int pr_gowda = 0x7F0D00CD;
    public static final int pr_gramasabha = 0x7F0D00CE;
    public static final int pr_gurjeevan = 0x7F0D00CF;
    public static final int pr_guru = 0x7F0D00D0;
    public static final int pr_gurudeva = 0x7F0D00D1;
    public static final int pr_gurudeva0s = 0x7F0D00D2;
    public static final int pr_gurudeva999s = 0x7F0D00D3;
    public static final int pr_gyan = 0x7F0D00D4;
    public static final int pr_haadu = 0x7F0D00D5;
    public static final int pr_half = 0x7F0D00D6;
    public static final int pr_halves = 0x7F0D00D7;
    public static final int pr_hanumanthaiah = 0x7F0D00D8;
    public static final int pr_hardeol = 0x7F0D00D9;
    public static final int pr_harish = 0x7F0D00DA;
    public static final int pr_haryana = 0x7F0D00DB;
    public static final int pr_hazare = 0x7F0D00DC;
    public static final int pr_himachal = 0x7F0D00DD;
    public static final int pr_himalayan = 0x7F0D00DE;
    public static final int pr_himalayas = 0x7F0D00DF;
    public static final int pr_hindi = 0x7F0D00E0;
    public static final int pr_hirachand = 0x7F0D00E1;
    public static final int pr_hiranya = 0x7F0D00E2;
    public static final int pr_hmm = 0x7F0D00E3;
    public static final int pr_holemaadigana = 0x7F0D00E4;
    public static final int pr_honge = 0x7F0D00E5;
    public static final int pr_hoof = 0x7F0D00E6;
    public static final int pr_hooves = 0x7F0D00E7;
    public static final int pr_hoppi = 0x7F0D00E8;
    public static final int pr_howl = 0x7F0D00E9;
    public static final int pr_hulikal = 0x7F0D00EA;
    public static final int pr_hush0d = 0x7F0D00EB;
    public static final int pr_hush999d = 0x7F0D00EC;
    public static final int pr_hushaby = 0x7F0D00ED;
    public static final int pr_hyderabad = 0x7F0D00EE;
    public static final int pr_ie = 0x7F0D00EF;
    public static final int pr_ies = 0x7F0D00F0;
    public static final int pr_igloo = 0x7F0D00F1;
    public static final int pr_im = 0x7F0D00F2;
    public static final int pr_imphal = 0x7F0D00F3;
    public static final int pr_indira = 0x7F0D00F4;
    public static final int pr_inhonest = 0x7F0D00F5;
    public static final int pr_inpure = 0x7F0D00F6;
    public static final int pr_iran = 0x7F0D00F7;
    public static final int pr_is = 0x7F0D00F8;
    public static final int pr_issac = 0x7F0D00F9;
    public static final int pr_jaanapada = 0x7F0D00FA;
    public static final int pr_jagdish = 0x7F0D00FB;
    public static final int pr_jahangir = 0x7F0D00FC;
    public static final int pr_jaipur = 0x7F0D00FD;
    public static final int pr_jawaharlal = 0x7F0D00FE;
    /**
     * 0x00FF is the largest value whose upper byte in the low half is zero. The low byte alone
     * does not tell fields apart: this field and the one at 0x7F0D01FF both end in 0xFF. A field
     * is identified by the full int, or at least by the whole low 16 bits.
     */
    public static final int pr_jehangir = 0x7F0D00FF;
    /**
     * The count carries from 0x00FF to 0x0100 here, so this is position 256. In decimal it is
     * 2,131,558,656, which is the base 2,131,558,400 plus 256.
     */
    public static final int pr_jhansi = 0x7F0D0100;
    public static final int pr_joshi = 0x7F0D0101;
    public static final int pr_jyothi = 0x7F0D0102;
    public static final int pr_jyoti = 0x7F0D0103;
    public static final int pr_kabaddi = 0x7F0D0104;
    public static final int pr_kala = 0x7F0D0105;
    public static final int pr_kalachakra = 0x7F0D0106;
    public static final int pr_kalam = 0x7F0D0107;
    public static final int pr_kalasadan = 0x7F0D0108;
    public static final int pr_kalpi = 0x7F0D0109;
    public static final int pr_kamadhenu = 0x7F0D010A;
    public static final int pr_kamet = 0x7F0D010B;
    public static final int pr_kanchenjunga = 0x7F0D010C;
    public static final int pr_kangri = 0x7F0D010D;
    public static final int pr_kannada = 0x7F0D010E;
    public static final int pr_kannadiga = 0x7F0D010F;
    public static final int pr_kannadigas = 0x7F0D0110;
    public static final int pr_kapila = 0x7F0D0111;
    public static final int pr_kapilavastu = 0x7F0D0112;
    public static final int pr_kapu = 0x7F0D0113;
    public static final int pr_karachi = 0x7F0D0114;
    public static final int pr_karamchand = 0x7F0D0115;
    public static final int pr_karnam = 0x7F0D0116;
    public static final int pr_karnataka = 0x7F0D0117;
    public static final int pr_karodimal = 0x7F0D0118;
    public static final int pr_karthik = 0x7F0D0119;
    public static final int pr_kaurava = 0x7F0D011A;
    public static final int pr_kaushika = 0x7F0D011B;
    public static final int pr_kaveri = 0x7F0D011C;
    public static final int pr_kerala = 0x7F0D011D;
    public static final int pr_kere = 0x7F0D011E;
    public static final int pr_kgs = 0x7F0D011F;
    public static final int pr_kharbani = 0x7F0D0120;
    public static final int pr_khel = 0x7F0D0121;
    public static final int pr_kiran = 0x7F0D0122;
    public static final int pr_kirti = 0x7F0D0123;
    /**
     * No two constants share a value, so any number of them can be case labels in the same switch.
     * If two fields held the same value, a switch using both as labels would fail to compile with
     * a duplicate case label. Keeping the one-per-line step is what keeps every pair distinct.
     */
    public static final int pr_kolkata = 0x7F0D0124;
    public static final int pr_kom = 0x7F0D0125;
    public static final int pr_kovalam = 0x7F0D0126;
    public static final int pr_kshatriya = 0x7F0D0127;
    public static final int pr_kudur = 0x7F0D0128;
    public static final int pr_kumar = 0x7F0D0129;
    public static final int pr_lakshmi = 0x7F0D012A;
    public static final int pr_lalbagh = 0x7F0D012B;
    public static final int pr_lalitha = 0x7F0D012C;
    public static final int pr_lanka = 0x7F0D012D;
    public static final int pr_lathif = 0x7F0D012E;
    /**
     * This field and the next two show how suffixes order: the bare name, then "02", then "_". A
     * shorter name comes before any longer name that starts with it, and '0' (0x30) sorts before
     * '_' (0x5F). The values follow: 0x7F0D012F, 0x7F0D0130, 0x7F0D0131.
     */
    public static final int pr_learned = 0x7F0D012F;
    public static final int pr_learned02 = 0x7F0D0130;
    public static final int pr_learned_ = 0x7F0D0131;
    public static final int pr_live = 0x7F0D0132;
    public static final int pr_live02 = 0x7F0D0133;
    public static final int pr_live_ = 0x7F0D0134;
    public static final int pr_lives = 0x7F0D0135;
    public static final int pr_lives02 = 0x7F0D0136;
    public static final int pr_lives_ = 0x7F0D0137;
    public static final int pr_luckily = 0x7F0D0138;
    public static final int pr_madanika = 0x7F0D0139;
    public static final int pr_madhav = 0x7F0D013A;
    public static final int pr_madhya = 0x7F0D013B;
    public static final int pr_madivala = 0x7F0D013C;
    public static final int pr_madras = 0x7F0D013D;
    public static final int pr_maha = 0x7F0D013E;
    public static final int pr_mahabharata = 0x7F0D013F;
    public static final int pr_mahabharatha = 0x7F0D0140;
    public static final int pr_maharashtra = 0x7F0D0141;
    public static final int pr_maharshi = 0x7F0D0142;
    public static final int pr_mahatma = 0x7F0D0143;
    public static final int pr_mahesh = 0x7F0D0144;
    public static final int pr_maheshwaropadhyaya = 0x7F0D0145;
    public static final int pr_maibam = 0x7F0D0146;
    public static final int pr_malik = 0x7F0D0147;
    public static final int pr_malleswari = 0x7F0D0148;
    public static final int pr_malur = 0x7F0D0149;
    public static final int pr_mamostong = 0x7F0D014A;
    public static final int pr_mandela = 0x7F0D014B;
    public static final int pr_mangesh = 0x7F0D014C;
    public static final int pr_manipur = 0x7F0D014D;
    public static final int pr_manjula = 0x7F0D014E;
    public static final int pr_math = 0x7F0D014F;
    public static final int pr_mayuri = 0x7F0D0150;
    public static final int pr_meghalaya = 0x7F0D0151;
    public static final int pr_meghana = 0x7F0D0152;
    public static final int pr_meghana0s = 0x7F0D0153;
    public static final int pr_meghana999s = 0x7F0D0154;
    public static final int pr_merry = 0x7F0D0155;
    /**
     * A value depends only on where its field sits in the list. If a field were added above this
     * one and the count kept unbroken, this value would move from 0x7F0D0156 to 0x7F0D0157, and
     * every field below would shift by one as well. Any such int saved by an earlier build would
     * then match a different name.
     */
    public static final int pr_microscopic = 0x7F0D0156;
    public static final int pr_minute02 = 0x7F0D0157;
    public static final int pr_minute_ = 0x7F0D0158;
    public static final int pr_mirza = 0x7F0D0159;
    public static final int pr_mithai = 0x7F0D015A;
    public static final int pr_mitra = 0x7F0D015B;
    public static final int pr_mmm = 0x7F0D015C;
    public static final int pr_mobile = 0x7F0D015D;
    public static final int pr_mobiles = 0x7F0D015E;
    public static final int pr_mohan = 0x7F0D015F;
    public static final int pr_mohandas = 0x7F0D0160;
    public static final int pr_mohini = 0x7F0D0161;
    public static final int pr_mudambadithaya = 0x7F0D0162;
    public static final int pr_muktha = 0x7F0D0163;
    public static final int pr_multi = 0x7F0D0164;
    public static final int pr_multipurpose = 0x7F0D0165;
    public static final int pr_mumbai = 0x7F0D0166;
    public static final int pr_murthy = 0x7F0D0167;
    public static final int pr_mysore = 0x7F0D0168;
    public static final int pr_mysuru = 0x7F0D0169;
    public static final int pr_nadig = 0x7F0D016A;
    public static final int pr_nadig0s = 0x7F0D016B;
    public static final int pr_nadig999s = 0x7F0D016C;
    public static final int pr_naf = 0x7F0D016D;
    public static final int pr_nage = 0x7F0D016E;
    public static final int pr_naija = 0x7F0D016F;
    public static final int pr_naina = 0x7F0D0170;
    public static final int pr_naini = 0x7F0D0171;
    public static final int pr_nakuri = 0x7F0D0172;
    public static final int pr_nalini = 0x7F0D0173;
    public static final int pr_nameeth = 0x7F0D0174;
    public static final int pr_nanda = 0x7F0D0175;
    public static final int pr_nandi = 0x7F0D0176;
    public static final int pr_nandini = 0x7F0D0177;
    public static final int pr_nangal = 0x7F0D0178;
    public static final int pr_narang = 0x7F0D0179;
    public static final int pr_naren = 0x7F0D017A;
    public static final int pr_naren0s = 0x7F0D017B;
    public static final int pr_naren999s = 0x7F0D017C;
    public static final int pr_narendra = 0x7F0D017D;
    public static final int pr_narendra0s = 0x7F0D017E;
    public static final int pr_narendra999s = 0x7F0D017F;
    public static final int pr_narendranath = 0x7F0D0180;
    public static final int pr_narendranath0s = 0x7F0D0181;
    public static final int pr_narendranath999s = 0x7F0D0182;
    public static final int pr_nasrin = 0x7F0D0183;
    public static final int pr_nava = 0x7F0D0184;
    public static final int pr_nayana = 0x7F0D0185;
    public static final int pr_neerja = 0x7F0D0186;
    public static final int pr_neerja0s = 0x7F0D0187;
    public static final int pr_neerja999s = 0x7F0D0188;
    public static final int pr_nehru = 0x7F0D0189;
    public static final int pr_nehwal = 0x7F0D018A;
    public static final int pr_nepali = 0x7F0D018B;
    public static final int pr_nim = 0x7F0D018C;
    public static final int pr_norgay = 0x7F0D018D;
    public static final int pr_nritya = 0x7F0D018E;
    /**
     * Two digit forms come before "a" here: the 0 form gets 0x7F0D018F and the 999 form gets
     * 0x7F0D0190. The name on the line after them starts with 'a' after the same prefix and takes
     * 0x7F0D0191, since both '0' and '9' sort below 'a'.
     */
    public static final int pr_o0clock = 0x7F0D018F;
    public static final int pr_o999clock = 0x7F0D0190;
    public static final int pr_oa = 0x7F0D0191;
    public static final int pr_oar = 0x7F0D0192;
    public static final int pr_onto = 0x7F0D0193;
    public static final int pr_oo = 0x7F0D0194;
    public static final int pr_oorukeri = 0x7F0D0195;
    /**
     * This field and the next three run bare name, "02", "_", then a name that continues with 'e'.
     * The order is '0' (0x30) < '_' (0x5F) < 'e' (0x65). The values follow as 0x7F0D0196,
     * 0x7F0D0197, 0x7F0D0198 and 0x7F0D0199.
     */
    public static final int pr_or = 0x7F0D0196;
    public static final int pr_or02 = 0x7F0D0197;
    public static final int pr_or_ = 0x7F0D0198;
    public static final int pr_ore = 0x7F0D0199;
    public static final int pr_our = 0x7F0D019A;
    public static final int pr_owl = 0x7F0D019B;
    public static final int pr_padma = 0x7F0D019C;
    public static final int pr_padmabhushan = 0x7F0D019D;
    public static final int pr_padmashree = 0x7F0D019E;
    public static final int pr_padmavibhushan = 0x7F0D019F;
    public static final int pr_pakoras = 0x7F0D01A0;
    public static final int pr_pal = 0x7F0D01A1;
    public static final int pr_pal0s = 0x7F0D01A2;
    public static final int pr_pal999s = 0x7F0D01A3;
    public static final int pr_palk = 0x7F0D01A4;
    public static final int pr_panchabhut = 0x7F0D01A5;
    public static final int pr_panchatantra = 0x7F0D01A6;
    public static final int pr_panchathantra = 0x7F0D01A7;
    public static final int pr_panchayat = 0x7F0D01A8;
    public static final int pr_pandava = 0x7F0D01A9;
    public static final int pr_pandavas = 0x7F0D01AA;
    public static final int pr_pandit = 0x7F0D01AB;
    public static final int pr_pandit0s = 0x7F0D01AC;
    public static final int pr_pandit999s = 0x7F0D01AD;
    public static final int pr_panje = 0x7F0D01AE;
    public static final int pr_pappu = 0x7F0D01AF;
    public static final int pr_param = 0x7F0D01B0;
    public static final int pr_paramahamsa = 0x7F0D01B1;
    public static final int pr_parashuramappa = 0x7F0D01B2;
    public static final int pr_parathas = 0x7F0D01B3;
    public static final int pr_parijatha = 0x7F0D01B4;
    public static final int pr_parvathi = 0x7F0D01B5;
    public static final int pr_parvathi0s = 0x7F0D01B6;
    public static final int pr_parvathi999s = 0x7F0D01B7;
    public static final int pr_pathra = 0x7F0D01B8;
    public static final int pr_patil = 0x7F0D01B9;
    public static final int pr_per = 0x7F0D01BA;
    public static final int pr_philemon = 0x7F0D01BB;
    public static final int pr_pool = 0x7F0D01BC;
    public static final int pr_poor = 0x7F0D01BD;
    public static final int pr_poorer = 0x7F0D01BE;
    public static final int pr_poorest = 0x7F0D01BF;
    public static final int pr_pour = 0x7F0D01C0;
    public static final int pr_pradeep = 0x7F0D01C1;
    public static final int pr_pradeep0s = 0x7F0D01C2;
    public static final int pr_pradeep999s = 0x7F0D01C3;
    public static final int pr_pradesh = 0x7F0D01C4;
    public static final int pr_pramod = 0x7F0D01C5;
    public static final int pr_prasadapura = 0x7F0D01C6;
    public static final int pr_prem = 0x7F0D01C7;
    public static final int pr_prem0s = 0x7F0D01C8;
    public static final int pr_prem999s = 0x7F0D01C9;
    public static final int pr_presents = 0x7F0D01CA;
    public static final int pr_prity = 0x7F0D01CB;
    public static final int pr_priya = 0x7F0D01CC;
    public static final int pr_priyadarshini = 0x7F0D01CD;
    public static final int pr_priyanshu = 0x7F0D01CE;
    public static final int pr_prof = 0x7F0D01CF;
    public static final int pr_puc = 0x7F0D01D0;
    public static final int pr_puja = 0x7F0D01D1;
    public static final int pr_pull = 0x7F0D01D2;
    public static final int pr_pune = 0x7F0D01D3;
    public static final int pr_punyakoti = 0x7F0D01D4;
    public static final int pr_pythias0s = 0x7F0D01D5;
    public static final int pr_pythias999s = 0x7F0D01D6;
    public static final int pr_quotation = 0x7F0D01D7;
    public static final int pr_rabindranath = 0x7F0D01D8;
    public static final int pr_radhika = 0x7F0D01D9;
    public static final int pr_rahul = 0x7F0D01DA;
    public static final int pr_rahul0s = 0x7F0D01DB;
    public static final int pr_rahul999s = 0x7F0D01DC;
    public static final int pr_raj = 0x7F0D01DD;
    public static final int pr_rajiv = 0x7F0D01DE;
    public static final int pr_rajkumar = 0x7F0D01DF;
    public static final int pr_raju = 0x7F0D01E0;
    public static final int pr_raju0s = 0x7F0D01E1;
    public static final int pr_raju999s = 0x7F0D01E2;
    public static final int pr_rajyavardhan = 0x7F0D01E3;
    /**
     * Because the values form a dense range, an int v matches one of these fields exactly when
     * 0x7F0D0000 <= v <= 0x7F0D02B2. In that case v - 0x7F0D0000 is the field's position; here
     * 0x7F0D01E4 - 0x7F0D0000 = 0x1E4 = 484. The six names from here to the next name ending in
     * 'a' sort as '0' (0x30) < '9' (0x39) < '_' (0x5F) < 'a' (0x61).
     */
    public static final int pr_ram = 0x7F0D01E4;
    public static final int pr_ram02 = 0x7F0D01E5;
    public static final int pr_ram03 = 0x7F0D01E6;
    public static final int pr_ram0s = 0x7F0D01E7;
    public static final int pr_ram999s = 0x7F0D01E8;
    public static final int pr_ram_ = 0x7F0D01E9;
    public static final int pr_rama = 0x7F0D01EA;
    public static final int pr_ramaiah = 0x7F0D01EB;
    public static final int pr_ramakrishna = 0x7F0D01EC;
    public static final int pr_ramana = 0x7F0D01ED;
    public static final int pr_ramanagara = 0x7F0D01EE;
    public static final int pr_ramappa = 0x7F0D01EF;
    public static final int pr_ramappa0s = 0x7F0D01F0;
    public static final int pr_ramappa999s = 0x7F0D01F1;
    public static final int pr_ramayana = 0x7F0D01F2;
    public static final int pr_ramayya = 0x7F0D01F3;
    public static final int pr_rameshwar = 0x7F0D01F4;
    public static final int pr_ramlila = 0x7F0D01F5;
    public static final int pr_ramu = 0x7F0D01F6;
    public static final int pr_ramya = 0x7F0D01F7;
    public static final int pr_rangoon = 0x7F0D01F8;
    public static final int pr_rani = 0x7F0D01F9;
    public static final int pr_rao = 0x7F0D01FA;
    public static final int pr_rashtrapati = 0x7F0D01FB;
    public static final int pr_rathore = 0x7F0D01FC;
    public static final int pr_ratna = 0x7F0D01FD;
    public static final int pr_ravi = 0x7F0D01FE;
    /**
     * 0x01FF is the last value before the second carry in the low half. Like the field at
     * 0x7F0D00FF, its low byte is 0xFF, so the two differ only in the second byte.
     */
    public static final int pr_re = 0x7F0D01FF;
    /**
     * The count carries to 0x0200 here, so this is position 512. In decimal it is 2,131,558,912,
     * exactly 512 above the first field. It is also 256 above the field at 0x7F0D0100, one carry
     * further along.
     */
    public static final int pr_read02 = 0x7F0D0200;
    public static final int pr_read_ = 0x7F0D0201;
    public static final int pr_rhea0s = 0x7F0D0202;
    public static final int pr_rhea999s = 0x7F0D0203;
    public static final int pr_rimo = 0x7F0D0204;
    public static final int pr_rohit = 0x7F0D0205;
    public static final int pr_rohit0s = 0x7F0D0206;
    public static final int pr_rohit999s = 0x7F0D0207;
    public static final int pr_roti = 0x7F0D0208;
    public static final int pr_rudugaira = 0x7F0D0209;
    public static final int pr_rukmini = 0x7F0D020A;
    public static final int pr_saalumarada = 0x7F0D020B;
    public static final int pr_sabala = 0x7F0D020C;
    public static final int pr_sachin = 0x7F0D020D;
    public static final int pr_sadan = 0x7F0D020E;
    public static final int pr_saffron = 0x7F0D020F;
    public static final int pr_sagarmatha = 0x7F0D0210;
    public static final int pr_saina = 0x7F0D0211;
    public static final int pr_saini = 0x7F0D0212;
    public static final int pr_salma = 0x7F0D0213;
    public static final int pr_saltoro = 0x7F0D0214;
    public static final int pr_salumarada = 0x7F0D0215;
    public static final int pr_sameer = 0x7F0D0216;
    public static final int pr_sampige = 0x7F0D0217;
    public static final int pr_sandipani = 0x7F0D0218;
    public static final int pr_sandipani0s = 0x7F0D0219;
    public static final int pr_sandipani999s = 0x7F0D021A;
    public static final int pr_sangappa = 0x7F0D021B;
    public static final int pr_sangappa0s = 0x7F0D021C;
    public static final int pr_sangappa999s = 0x7F0D021D;
    public static final int pr_sania = 0x7F0D021E;
    public static final int pr_sarabhai = 0x7F0D021F;
    public static final int pr_saser = 0x7F0D0220;
    public static final int pr_sayed = 0x7F0D0221;
    public static final int pr_scindia = 0x7F0D0222;
    public static final int pr_scopic = 0x7F0D0223;
    public static final int pr_seethamma = 0x7F0D0224;
    public static final int pr_sehwag = 0x7F0D0225;
    public static final int pr_semi = 0x7F0D0226;
    public static final int pr_semicolon = 0x7F0D0227;
    public static final int pr_sena = 0x7F0D0228;
    public static final int pr_sethi = 0x7F0D0229;
    public static final int pr_sh = 0x7F0D022A;
    public static final int pr_shabale = 0x7F0D022B;
    public static final int pr_shabale0s = 0x7F0D022C;
    public static final int pr_shabale999s = 0x7F0D022D;
    public static final int pr_shabdavedhi = 0x7F0D022E;
    public static final int pr_sham = 0x7F0D022F;
    public static final int pr_shamiana = 0x7F0D0230;
    public static final int pr_shantha = 0x7F0D0231;
    public static final int pr_shanthigrama = 0x7F0D0232;
    public static final int pr_shantiniketan = 0x7F0D0233;
    public static final int pr_shaurya = 0x7F0D0234;
    public static final int pr_shiva0s = 0x7F0D0235;
    public static final int pr_shiva999s = 0x7F0D0236;
    public static final int pr_shri = 0x7F0D0237;
    public static final int pr_shruthi = 0x7F0D0238;
    public static final int pr_shuddhodana = 0x7F0D0239;
    public static final int pr_siddalingaiah = 0x7F0D023A;
    public static final int pr_siddalingayya = 0x7F0D023B;
    public static final int pr_siddalingayya0s = 0x7F0D023C;
    public static final int pr_siddalingayya999s = 0x7F0D023D;
    public static final int pr_siddhartha = 0x7F0D023E;
    public static final int pr_siddhartha0s = 0x7F0D023F;
    public static final int pr_siddhartha999s = 0x7F0D0240;
    public static final int pr_sindhu = 0x7F0D0241;
    public static final int pr_situate = 0x7F0D0242;
    public static final int pr_smt = 0x7F0D0243;
    public static final int pr_sneha = 0x7F0D0244;
    public static final int pr_somashekhara = 0x7F0D0245;
    public static final int pr_sonu0s = 0x7F0D0246;
    public static final int pr_sonu999s = 0x7F0D0247;
    public static final int pr_soudha = 0x7F0D0248;
    public static final int pr_sridhar = 0x7F0D0249;
    public static final int pr_sudha = 0x7F0D024A;
    public static final int pr_sudhama = 0x7F0D024B;
    public static final int pr_sudhama0s = 0x7F0D024C;
    public static final int pr_sudhama999s = 0x7F0D024D;
    public static final int pr_sultan = 0x7F0D024E;
    public static final int pr_sumatheendra = 0x7F0D024F;
    /**
     * Checking the pattern here: this is the field 592 places after the first, and 592 = 2*256 +
     * 5*16 = 0x250, so the value is 0x7F0D0250. For any field, the position and the low half must
     * match like this. If they did not, the count would no longer be unbroken, and the positional
     * lookup described above would give wrong results.
     */
    public static final int pr_surabhi = 0x7F0D0250;
    public static final int pr_surya = 0x7F0D0251;
    public static final int pr_suryaji = 0x7F0D0252;
    public static final int pr_sushil = 0x7F0D0253;
    public static final int pr_swami = 0x7F0D0254;
    public static final int pr_tabala = 0x7F0D0255;
    public static final int pr_tagore = 0x7F0D0256;
    public static final int pr_tagore0s = 0x7F0D0257;
    public static final int pr_tagore999s = 0x7F0D0258;
    public static final int pr_taluk = 0x7F0D0259;
    public static final int pr_tamboori = 0x7F0D025A;
    public static final int pr_tamil = 0x7F0D025B;
    public static final int pr_tamilians = 0x7F0D025C;
    public static final int pr_tantia = 0x7F0D025D;
    public static final int pr_tatte = 0x7F0D025E;
    public static final int pr_tbsp = 0x7F0D025F;
    public static final int pr_tear = 0x7F0D0260;
    public static final int pr_telugu = 0x7F0D0261;
    public static final int pr_tenali = 0x7F0D0262;
    public static final int pr_tendulkar = 0x7F0D0263;
    public static final int pr_tensing = 0x7F0D0264;
    public static final int pr_tenzing = 0x7F0D0265;
    public static final int pr_thammadihalli = 0x7F0D0266;
    public static final int pr_thanu = 0x7F0D0267;
    /**
     * This field and the next sort "02" before "_" for the same reason as the earlier pairs: '0'
     * (0x30) comes before '_' (0x5F). They take 0x7F0D0268 and 0x7F0D0269.
     */
    public static final int pr_the02 = 0x7F0D0268;
    public static final int pr_the_ = 0x7F0D0269;
    public static final int pr_thimmakka = 0x7F0D026A;
    public static final int pr_thiruvanathapuram = 0x7F0D026B;
    public static final int pr_thumba = 0x7F0D026C;
    public static final int pr_timmakka = 0x7F0D026D;
    public static final int pr_tipu = 0x7F0D026E;
    public static final int pr_tiruchirapalli = 0x7F0D026F;
    public static final int pr_tiruvannamalai = 0x7F0D0270;
    public static final int pr_tope = 0x7F0D0271;
    public static final int pr_toy = 0x7F0D0272;
    public static final int pr_trisul = 0x7F0D0273;
    public static final int pr_tsp = 0x7F0D0274;
    public static final int pr_tubelike = 0x7F0D0275;
    public static final int pr_tumbling = 0x7F0D0276;
    public static final int pr_udupi = 0x7F0D0277;
    public static final int pr_ue = 0x7F0D0278;
    public static final int pr_uncomfortable = 0x7F0D0279;
    public static final int pr_unhonest = 0x7F0D027A;
    public static final int pr_until = 0x7F0D027B;
    public static final int pr_urdu = 0x7F0D027C;
    public static final int pr_uttar = 0x7F0D027D;
    public static final int pr_uttarakhand = 0x7F0D027E;
    public static final int pr_uttarkashi = 0x7F0D027F;
    public static final int pr_uttarpradesh = 0x7F0D0280;
    public static final int pr_valmiki = 0x7F0D0281;
    public static final int pr_vanamahotsava = 0x7F0D0282;
    public static final int pr_vasishta = 0x7F0D0283;
    public static final int pr_vasishta0s = 0x7F0D0284;
    public static final int pr_vasishta999s = 0x7F0D0285;
    public static final int pr_vayalar = 0x7F0D0286;
    public static final int pr_veena = 0x7F0D0287;
    public static final int pr_veereshwara = 0x7F0D0288;
    public static final int pr_ves = 0x7F0D0289;
    public static final int pr_vidhana = 0x7F0D028A;
    public static final int pr_vidya = 0x7F0D028B;
    public static final int pr_vijaya = 0x7F0D028C;
    public static final int pr_vijayapura = 0x7F0D028D;
    public static final int pr_vinod = 0x7F0D028E;
    public static final int pr_vir = 0x7F0D028F;
    public static final int pr_vishakhapatna = 0x7F0D0290;
    public static final int pr_vishal = 0x7F0D0291;
    public static final int pr_vishwamitra = 0x7F0D0292;
    public static final int pr_vishwanath = 0x7F0D0293;
    public static final int pr_vishwanathan = 0x7F0D0294;
    public static final int pr_visual = 0x7F0D0295;
    public static final int pr_visually = 0x7F0D0296;
    public static final int pr_vivekananda = 0x7F0D0297;
    public static final int pr_vivekananda0s = 0x7F0D0298;
    public static final int pr_vivekananda999s = 0x7F0D0299;
    public static final int pr_vriksh = 0x7F0D029A;
    public static final int pr_vriksha = 0x7F0D029B;
    /**
     * From here to the end the values run 0x7F0D029C through 0x7F0D02B2, which is 23 fields. The
     * difference 0x02B2 - 0x029C is 0x16, or 22, and one more is added because both ends are
     * included.
     */
    public static final int pr_watch0d = 0x7F0D029C;
    public static final int pr_watch999d = 0x7F0D029D;
    public static final int pr_weary = 0x7F0D029E;
    public static final int pr_whate0er = 0x7F0D029F;
    public static final int pr_whate999er = 0x7F0D02A0;
    /**
     * This digit-form pair works like the others: '1' (0x31) sorts before '9' (0x39), and both
     * come before the 'o' that follows the same prefix two lines down. So the values are
     * 0x7F0D02A1, 0x7F0D02A2, then 0x7F0D02A3.
     */
    public static final int pr_wi1fi = 0x7F0D02A1;
    public static final int pr_wi998fi = 0x7F0D02A2;
    public static final int pr_won = 0x7F0D02A3;
    public static final int pr_writer = 0x7F0D02A4;
    public static final int pr_writest = 0x7F0D02A5;
    public static final int pr_writing = 0x7F0D02A6;
    public static final int pr_written = 0x7F0D02A7;
    public static final int pr_yama = 0x7F0D02A8;
    public static final int pr_yama0s = 0x7F0D02A9;
    public static final int pr_yama999s = 0x7F0D02AA;
    public static final int pr_yamuna = 0x7F0D02AB;
    public static final int pr_yash = 0x7F0D02AC;
    public static final int pr_yevara = 0x7F0D02AD;
    public static final int pr_yogeshwar = 0x7F0D02AE;
    public static final int pr_yudhishtira = 0x7F0D02AF;
    public static final int pr_yudhishtira0s = 0x7F0D02B0;
    public static final int pr_yudhishtira999s = 0x7F0D02B1;
    /**
     * This last field is position 690, 0x7F0D02B2, or 2,131,559,090, so the list holds 691 fields.
     * A field appended after it that keeps the pattern would take 0x7F0D02B3. The low half can
     * reach 0xFFFF, 65,536 positions in all, before the count would run into the shared 0x7F0D
     * prefix. Until then every value stays positive and below Integer.MAX_VALUE.
     */
    public static final int pr_yuvraj = 0x7F0D02B2;
}
