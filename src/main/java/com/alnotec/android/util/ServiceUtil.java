/*
 * Builds XML requests for a remote service, posts each one through NetworkUtil and turns the reply
 * into a map of named fields through XMLUtil. Every request method takes the same path: it checks
 * connectivity with the shared static context, escapes each caller value with xmlText and places
 * it between fixed tags under a BTREQ root that carries a REQTYPE code, puts the whole string
 * under the single form key sRequest, posts it under a service method name, then asks XMLUtil for
 * named children of a BTRESP root. Methods that need only the status fields reuse the shared child
 * list, and the others build their own list with extra names. context has to be usable before any
 * request method runs, and ReloadBalance also needs userData. Some calls are linked by a value
 * they share: each OTP request and the call that uses the OTP send the same OTPTYPE, and
 * DMROfflineTransaction returns the OfflineTrnNo that the DMR confirm and update calls take.
 */
package com.alnotec.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.alnotec.android.pojo.ComplaintStatusUserData;
import com.alnotec.android.pojo.Userdata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance members, so every field below is shared by all callers in the process, and the
 * request methods hold no state between calls apart from these fields.
 */
public class ServiceUtil {
	/**
	 * Passed to NetworkUtil.isOnline at the start of every request method. It starts as null and
	 * nothing in this class assigns it, so callers set it before the first request.
	 */
	public static Context context=null;
	/**
	 * Root element name given to XMLUtil for every reply. All request methods pass this same
	 * value, so every reply is expected under a BTRESP root.
	 */
	public static String parent="BTRESP";
	/**
	 * Default field names for replies that carry only a status. The list is static and mutable, so
	 * a method that needs more names builds its own list. Adding names here would change what
	 * every later call that uses child reads.
	 */
	public static ArrayList<String> child=new ArrayList<String>();
	static{
		// Runs once when the class loads, so child already holds its three names before any
		// request method uses it.
		child.add("RESPTYPE");child.add("STCODE");child.add("STMSG");
	}
	public static ComplaintStatusUserData cdata;
	/**
	 * Read by ReloadBalance for the credentials it sends and updated with the new balance, so it
	 * must be set before ReloadBalance is called.
	 */
	public static Userdata userData;
	/**
	 * TextUtils.htmlEncode replaces <, >, &, ' and " with entities. For example, a PIN of a<b is
	 * sent as a&lt;b, so a value cannot open or close a tag inside the request. null comes back as
	 * null, and Java string concatenation then writes the text null into the element, as in
	 * <UID>null</UID>.
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	//profile activation
	public static HashMap<String, String> ProfileActivate(String miobileno,String ipin,String profileidvalue) {
		HashMap<String, String> responseMap;
		// When offline, no request is sent. The map holds only STCODE "9" and a fixed STMSG, with
		// no RESPTYPE, so callers recognise this case by STCODE alone. Every method below returns
		// the same map in this case.
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// REQTYPE PRA carries the caller's credentials in UID and PWD and the profile id in
			// PID. Most methods below reuse the UID and PWD pair.
			String sRequestString="<BTREQ><REQTYPE>PRA</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><PID>"+xmlText(profileidvalue)+"</PID></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			// The first argument names the remote method and is separate from the REQTYPE in the
			// XML. Here both say profile activation in different words, while the OTP methods
			// below all post to GetOTP and differ only in OTPTYPE.
			String result=NetworkUtil.getJSONByPostMethodWithParams("ProfileActivate",map);
			// Only the three status names in child are asked for, so any other element in this
			// reply does not reach the returned map.
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	//member profile activation
	public static HashMap<String, String> MemberProfileActivatation(String miobileno,String ipin,String profileidvalue) {
		HashMap<String, String>responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// Same credentials as ProfileActivate, but the profile id goes in a ProfileId tag, and
			// RQ is fixed at 1 rather than taken from the caller.
			String sRequestString="<BTREQ><REQTYPE>MBPF</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><ProfileId>"+xmlText(profileidvalue)+"</ProfileId><RQ>1</RQ></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("MemberProfile",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	
	//member ledger
	public static HashMap<String, String> GetMemberLedger(String miobileno, String ipin,String fromdate, String todate) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// The two dates are sent as given, with no format check or ordering check here. They
			// are only escaped.
			String sRequestString="<BTREQ><REQTYPE>MEMLED</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><FROMDATE>"+xmlText(fromdate)+"</FROMDATE><TODATE>"+xmlText(todate)+"</TODATE></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetMemberLedger",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
		}
		return responseMap;
		}
	
	//complaint register
	public static HashMap<String, String> ComplaintRegister(String miobileno, String ipin,String spntype, String complaintsubject,String complaint) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// Subject and complaint text are free user input. Escaping keeps a subject such as "A
			// & B" from making the request malformed.
			String sRequestString="<BTREQ><REQTYPE>CMP</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><CTYPE>"+xmlText(spntype)+"</CTYPE><CMSB>"+xmlText(complaintsubject)+"</CMSB><CDTL>"+xmlText(complaint)+"</CDTL></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("ComplaintRegister",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	//get account balance
	public static HashMap<String, String> GetBalance(String miobileno, String ipin) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// The request carries only the credentials. ReloadBalance depends on this reply's
			// STCODE and STMSG.
			String sRequestString="<BTREQ><REQTYPE>BAL</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetBalance",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	//GetEarningBalance
	public static HashMap<String, String> GetEarningBalance(String miobileno, String ipin) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// Same shape as GetBalance. Only REQTYPE EBAL and the method name differ.
			String sRequestString="<BTREQ><REQTYPE>EBAL</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetEarningBalance",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	//prepaid mobile recharge
	public static HashMap<String, String> MobileRecharge(String miobileno, String ipin,String opcode, String cmobno,String amt,String stv) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// REQTYPE MRCH adds the operator code, the target number in CMOBNO, the amount and
			// STV, all passed as strings without any numeric check.
			String sRequestString="<BTREQ><REQTYPE>MRCH</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><OPCODE>"+xmlText(opcode)+"</OPCODE><CMOBNO>"+xmlText(cmobno)+"</CMOBNO ><AMT>"+xmlText(amt)+"</AMT><STV>"+xmlText(stv)+"</STV></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("MobileRecharge",map);
			// A private list adds BAL to the status names, so a reply's BAL element appears in the
			// map next to STCODE without changing the shared list.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("BAL");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
		}
	//Postpaid Bill Pay
	public static HashMap<String, String> PostPaidBillPay(String miobileno, String ipin,String opcode, String cmobno,String amt,String addinfo) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// TRNREFNO and SERID are always sent as 0. Only AdditionalInfo and the usual payment
			// fields come from the caller.
			String sRequestString="<BTREQ><REQTYPE>PPB</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><OPCODE>"+xmlText(opcode)+"</OPCODE><CMOBNO>"+xmlText(cmobno)+"</CMOBNO><AMT>"+xmlText(amt)+"</AMT><TRNREFNO>0</TRNREFNO><SERID>0</SERID><AdditionalInfo>"+xmlText(addinfo)+"</AdditionalInfo></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("PostPaidBillPay",map);
			// Same four names as MobileRecharge, so callers can read BAL from either reply in the
			// same way.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("BAL");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
		}	
	//DTHRecharge
	public static HashMap<String, String> DTHRecharge(String miobileno, String ipin,String opcode, String subscriberId,String amt,String stv) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// Same layout as MobileRecharge, except that subscriberId is sent in a CID tag instead
			// of CMOBNO.
			String sRequestString="<BTREQ><REQTYPE>DRCH</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><OPCODE>"+xmlText(opcode)+"</OPCODE><CID>"+xmlText(subscriberId)+"</CID><AMT>"+xmlText(amt)+"</AMT><STV>"+xmlText(stv)+"</STV></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("DTHRecharge",map);
			// Like the other payment calls, BAL is read in addition to the three status names.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("BAL");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
		}	
	//GetTransactionStatus
	public static HashMap<String, String> GetTransactionStatus(String miobileno, String ipin,String trnno) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// trnno is sent in TRNNO, and only the status fields of the reply are read. Any
			// details appear only through STMSG.
			String sRequestString="<BTREQ><REQTYPE>TRNST</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><TRNNO>"+xmlText(trnno)+"</TRNNO></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetTransactionStatus",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}	
	//GetLastRecharge
	public static HashMap<String, String> GetLastRecharge(String miobileno, String ipin) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// REQTYPE LASTRECH needs only the credentials, and the reply is read with the default
			// status names.
			String sRequestString="<BTREQ><REQTYPE>LASTRECH</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetLastRecharge",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	//RedeemEarning
	public static HashMap<String, String> RedeemEarning(String miobileno, String ipin,String rediamount) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// rediamount is sent in AMT as given, with no range check here.
			String sRequestString="<BTREQ><REQTYPE>RED</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><AMT>"+xmlText(rediamount)+"</AMT></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("RedeemEarning",map);
			// BAL, the balance after the redeem, is read on top of the status fields.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("BAL");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
		}
	//Change SMS PIN
	public static HashMap<String, String> ChangeSMSPin(String miobileno, String ipin) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// The only credentials-only request whose reply is read with a longer list:
			// StatusMessage, SMSPIN and CURRENTBAL.
			String sRequestString="<BTREQ><REQTYPE>CHPIN</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("ChangeSMSPin",map);
			// The map keeps one value per name, so CURRENTBAL and any other name appear at most
			// once.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("StatusMessage");childList.add("SMSPIN");childList.add("CURRENTBAL");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
		}
	//Login ValidateLogin
	public static HashMap<String, String> ValidateLogin(String miobileno, String ipin) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// Unlike the other calls, the user id goes in a USERID tag rather than UID, and
			// MEMBERTYPE is always sent as ALL.
			String sRequestString="<BTREQ><REQTYPE>DOLOGIN</REQTYPE><USERID>"+xmlText(miobileno)+"</USERID><PWD>"+xmlText(ipin)+"</PWD><MEMBERTYPE>ALL</MEMBERTYPE></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("ValidateLogin",map);
			// The widest list in the class. It names the MemberDetail element together with the
			// member fields such as FirstName, MemberID and IsOffline, so a successful login
			// returns the caller's profile and balance in one flat map.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("MOBNO");childList.add("SMSPWD");childList.add("BAL");
			childList.add("DISC");childList.add("DISCPATTERNTYPE");childList.add("MemberDetail");childList.add("FirstName");childList.add("MiddleName");
			childList.add("LastName");childList.add("FirmName");childList.add("MemberID");childList.add("ChannelID");childList.add("AllowNoOfChildren");
			childList.add("AllowChild");childList.add("MemberType");childList.add("IsOffline");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
		}
	//Complaint Status
	public static HashMap<String, String> ComplaintStatus(String miobileno, String ipin,String complaintid, String complaintspinnerid,String complaintdate) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			
			// The complaint id, the status filter and the date go in CMPID, CMPST and CMPDATE.
			// CMPST is both the REQTYPE value and a field tag in this request.
			String sRequestString="<BTREQ><REQTYPE>CMPST</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><CMPID>"+xmlText(complaintid)+"</CMPID><CMPST>"+xmlText(complaintspinnerid)+"</CMPST><CMPDATE>"+xmlText(complaintdate)+"</CMPDATE></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("ComplaintStatus",map);
			// The map is a HashMap keyed by field name, so names such as ComplaintID hold at most
			// one value even if the reply lists several complaints.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");
			childList.add("ComplaintResult");childList.add("ComplaintID");
			childList.add("ComplaintDate");childList.add("ComplaintType");
			childList.add("ComplaintSubject");childList.add("CurrentStatus");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
		}
	//Member Bank List 
	public static HashMap<String, String> GetMemberBankList(String miobileno, String ipin,String disorderspinnerid) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// disorderspinnerid is sent in ORDERBANK, next to the usual credentials.
			String sRequestString="<BTREQ><REQTYPE>MEMBANK</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><ORDERBANK>"+xmlText(disorderspinnerid)+"</ORDERBANK></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetMemberBankList",map);
			// The list names the BANKLIST and BANK containers along with the per-bank fields. As
			// with ComplaintStatus, each name maps to at most one value.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("BANKLIST");
			childList.add("BANK");childList.add("AUTONO");childList.add("BANKNAME");
			childList.add("BranchName");childList.add("AccountNo");childList.add("IFSCCode");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
		}
	//GetTopUpRequest
	public static HashMap<String, String> GetTopUpRequest(String miobileno, String ipin,String radioModevalue,String dileveryamount,String Discountper,String discountrs,String selfmemberbankspinnerid,String orderbranchname,String accountno,String chequeno,String chequedate,String depositebankspinnerid,String depositaccountno,String refillremark, String cashper, String cashrs, String radParent) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// REQTYPE TOPREQ with RQ fixed at 1 and every order, cheque, deposit and charge field.
			// CalculateChargesDetailsTopUPRequest sends the same REQTYPE to the same method with
			// RQ 0.
			String sRequestString="<BTREQ><REQTYPE>TOPREQ</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><RDBPayType>"+xmlText(radioModevalue)+"</RDBPayType><OrderAmt>"+xmlText(dileveryamount)+"</OrderAmt><DiscPer>"+xmlText(Discountper)+"</DiscPer><DiscRs>"+xmlText(discountrs)+"</DiscRs><OBankID>"+xmlText(selfmemberbankspinnerid)+"</OBankID><OBranchName>"+xmlText(orderbranchname)+"</OBranchName><OAccountNo>"+xmlText(accountno)+"</OAccountNo><OChequeNo>"+xmlText(chequeno)+"</OChequeNo><OChequeDate>"+xmlText(chequedate)+"</OChequeDate><DBankID>"+xmlText(depositebankspinnerid)+"</DBankID><DAccountNo>"+xmlText(depositaccountno)+"</DAccountNo><ORemarks>"+xmlText(refillremark)+"</ORemarks><CashChargePer>"+xmlText(cashper)+"</CashChargePer><CashChargeRs>"+xmlText(cashrs)+"</CashChargeRs><RQ>1</RQ><RDBParent>"+xmlText(radParent)+"</RDBParent></BTREQ>";
			
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			// The method name TopupRequest is shared with the charge calculation. Apart from the
			// values, RQ and the extra fields are what tell the two requests apart.
			String result=NetworkUtil.getJSONByPostMethodWithParams("TopupRequest",map);
			// Only the status fields of the submitted request are read.
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	
	//CALCULATING CHARGE DETAIL MODE TOP UP REQUEST
	public static HashMap<String, String> CalculateChargesDetailsTopUPRequest(String miobileno, String ipin,String orderamount,String radiomodevalue, String radParent) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			
			// RQ 0 and just the amount, payment type and parent flag are sent. None of the order,
			// cheque or bank fields are included.
			String sRequestString="<BTREQ><REQTYPE>TOPREQ</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><RQ>0</RQ><OrderAmt>"+xmlText(orderamount)+"</OrderAmt><RDBPayType>"+xmlText(radiomodevalue)+"</RDBPayType><RDBParent>"+xmlText(radParent)+"</RDBParent></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("TopupRequest",map);
			// The names read back (OrderAmt, DiscPer, DiscRs, CashChargePer, CashChargeRs) match
			// tags that GetTopUpRequest sends, so the charges returned here can be passed on to
			// it.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");
			childList.add("ChargesInfo");childList.add("OrderAmt");childList.add("DiscPer");
			childList.add("DiscRs");childList.add("CashChargePer");childList.add("CashChargeRs");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
		}
	//Forget Login Password generate OTP
	public static HashMap<String, String> GenerateForgetLoginOTP(String miobileno, String ipin) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// OTPTYPE 4 is the same value that ForgetPassword sends with the OTP. The two calls
			// work as a pair.
			String sRequestString="<BTREQ><REQTYPE>GTOTP</REQTYPE><OTPTYPE>4</OTPTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetOTP",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	//Forget Password
	public static HashMap<String, String> ForgetPassword(String miobileno, String ipin,String otpcode,String ipaddress) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// OTPTYPE 4 matches GenerateForgetLoginOTP. IMGCODE is a fixed value, while the IP
			// comes from the caller.
			String sRequestString="<BTREQ><REQTYPE>FGPSW</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><OTP>"+xmlText(otpcode)+"</OTP><OTPTYPE>4</OTPTYPE><IMGCODE>FJi20</IMGCODE><IP>"+xmlText(ipaddress)+"</IP></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			// The method name ForgetLoginPassword differs from the REQTYPE FGPSW and from this
			// Java method's name.
			String result=NetworkUtil.getJSONByPostMethodWithParams("ForgetLoginPassword",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	//Change Login Password Generate Change Login OTP
	public static HashMap<String, String> GenerateChangeLoginOTP(String miobileno, String ipin) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// OTPTYPE 1 is the value ChangeLoginPassword sends with the OTP.
			String sRequestString="<BTREQ><REQTYPE>GTOTP</REQTYPE><OTPTYPE>1</OTPTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetOTP",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	//Change Login Password
	public static HashMap<String, String> ChangeLoginPassword(String miobileno, String ipin,String oldpassword,String newpassword,String otpcode) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// The request carries PWD as well as OLDPSW and NEWPSW, plus the OTP with OTPTYPE 1 to
			// match GenerateChangeLoginOTP.
			String sRequestString="<BTREQ><REQTYPE>CHPSW</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><OLDPSW>"+xmlText(oldpassword)+"</OLDPSW><NEWPSW>"+xmlText(newpassword)+"</NEWPSW><OTP>"+xmlText(otpcode)+"</OTP><OTPTYPE>1</OTPTYPE></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("ChangeLoginPassword",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	//Change Mobile No functions
	//ChangeMobileNo generate change OTP
	public static HashMap<String, String> GenerateChangeMobilenoOTP(String miobileno, String ipin) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// OTPTYPE 2 is the value ChangeMemberDetailMobileNo sends with the OTP.
			String sRequestString="<BTREQ><REQTYPE>GTOTP</REQTYPE><OTPTYPE>2</OTPTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetOTP",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
	}
	//ChangeMemberDetailMobileNo
	public static HashMap<String, String> ChangeMemberDetailMobileNo(String miobileno, String ipin,String oldmobileno,String newmobileno,String otpcode) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// REQTYPE CHMDT with old and new values in OLDREQ and UREQ. ChangeMemberDetailEmail
			// uses the same tags and method name, so OTPTYPE 2 here versus 6 there is the only
			// fixed field that differs between the two requests.
			String sRequestString="<BTREQ><REQTYPE>CHMDT</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><OLDREQ>"+xmlText(oldmobileno)+"</OLDREQ><UREQ>"+xmlText(newmobileno)+"</UREQ><OTPTYPE>2</OTPTYPE><OTP>"+xmlText(otpcode)+"</OTP></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("ChangeMemberDetail",map);
			// StatusMessage is read in addition to the status names.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("StatusMessage");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
	}
	//Change Email Functions
	//ChangeEmail generate OTP
	public static HashMap<String, String> GenerateChangeEmailOTP(String miobileno, String ipin) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// OTPTYPE 6 is the value ChangeMemberDetailEmail sends with the OTP.
			String sRequestString="<BTREQ><REQTYPE>GTOTP</REQTYPE><OTPTYPE>6</OTPTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetOTP",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
	}
	//ChangeMemberDetailEmail
	public static HashMap<String, String> ChangeMemberDetailEmail(String miobileno, String ipin,String oldemail,String newemail,String otpcode) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// Same request as the mobile-number change, except that OTPTYPE is 6 and OLDREQ and
			// UREQ hold email addresses.
			String sRequestString="<BTREQ><REQTYPE>CHMDT</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><OLDREQ>"+xmlText(oldemail)+"</OLDREQ><UREQ>"+xmlText(newemail)+"</UREQ><OTPTYPE>6</OTPTYPE><OTP>"+xmlText(otpcode)+"</OTP></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("ChangeMemberDetail",map);
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("StatusMessage");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
	}
	//AutoSelect Operator ID AutoSelectOperatorid
	public static HashMap<String, String> AutoSelectOperator(String inputmobileno) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// The only request that carries no UID or PWD. Just the mobile number is sent.
			String sRequest="<BTREQ><REQTYPE>OPSEL</REQTYPE><MOBILENO>"+xmlText(inputmobileno)+"</MOBILENO></BTREQ>";
			Map<String, String>map=new HashMap<String, String>();
			map.put("sRequest", sRequest);
			String result=NetworkUtil.getJSONByPostMethodWithParams("OperatorSelector", map);
			// ServiceID, SMSCode and Operator are read, so a single number lookup gives the
			// operator fields a recharge screen needs.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");
			childList.add("ServiceID");childList.add("SMSCode");childList.add("Operator");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
		}
		return responseMap;
	}
	
	
	
	//DMR TOP UP
	public static HashMap<String,String>DMRTopup(String mobileno,String smspin,String Sendermobileno,String TransAmount,String TrnRefNo,String TransNo){
		HashMap<String, String>responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// REQTYPE DMRTOPUP carries the sender number, amount, TrnRefNo and TransactionNo from
			// the caller.
			String sRequest="<BTREQ><REQTYPE>DMRTOPUP</REQTYPE><UID>"+xmlText(mobileno)+"</UID><PWD>"+xmlText(smspin)+"</PWD><SenderMobileNo>"+xmlText(Sendermobileno)+"</SenderMobileNo><TopupAmount>"+xmlText(TransAmount)+"</TopupAmount><TrnRefNo>"+xmlText(TrnRefNo)+"</TrnRefNo><TransactionNo>"+xmlText(TransNo)+"</TransactionNo></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequest);
			String result=NetworkUtil.getJSONByPostMethodWithParams("DMRTopup",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
		}
		return responseMap;
	}
	//DMRToPup internal
	public static HashMap<String,String>DMRTopupInternal(String mobileno,String smspin,String Sendermobileno,String TransAmount,String TrnRefNo,String TransNo){
		HashMap<String, String>responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// Same tags and parameters as DMRTopup. Only REQTYPE DMRTOPUPV1 and the method name
			// DMRTopupInternal differ.
			String sRequest="<BTREQ><REQTYPE>DMRTOPUPV1</REQTYPE><UID>"+xmlText(mobileno)+"</UID><PWD>"+xmlText(smspin)+"</PWD><SenderMobileNo>"+xmlText(Sendermobileno)+"</SenderMobileNo><TopupAmount>"+xmlText(TransAmount)+"</TopupAmount><TrnRefNo>"+xmlText(TrnRefNo)+"</TrnRefNo><TransactionNo>"+xmlText(TransNo)+"</TransactionNo></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequest);
			String result=NetworkUtil.getJSONByPostMethodWithParams("DMRTopupInternal",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
		}
		return responseMap;
	}
	
	//DMR OFFLINE TRANSACTION DMROfflineTransaction
	public static HashMap<String,String>DMROfflineTransaction(String mobileno,String smspin,String firstname,String lastname,
			String bal,String userState,String userCity,String userAddress,
			String Pincode,String kycflag,String SenderMobileno,
			String BeneName, String BeneMobileno,String BankName,String BranchName,
			String BeneCity,String BeneState,String IFSCCode,String AccountNo,
			String TrnType,String TrnDesc,String TopUpAmount,String mmidcode){
	HashMap<String,String>responseMap;
	if(!NetworkUtil.isOnline(context)){
	responseMap=new HashMap<String, String>();
	responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
	}else{
		// REQTYPE DMROFF sends the sender's details, the beneficiary's bank details, the
		// transaction type and amount, and MMID, each escaped on its own.
		String sRequest="<BTREQ><REQTYPE>DMROFF</REQTYPE><UID>"+xmlText(mobileno)+"</UID><PWD>"+xmlText(smspin)+"</PWD><FirstName>"+xmlText(firstname)+"</FirstName><LastName>"+xmlText(lastname)+"</LastName><Balance>"+xmlText(bal)+"</Balance><UserState>"+xmlText(userState)+"</UserState><UserCity>"+xmlText(userCity)+"</UserCity><UserAddress>"+xmlText(userAddress)+"</UserAddress><PinCode>"+xmlText(Pincode)+"</PinCode> <KYCFlag>"+xmlText(kycflag)+"</KYCFlag><SenderMobile>"+xmlText(SenderMobileno)+"</SenderMobile><BeneficiaryName>"+xmlText(BeneName)+"</BeneficiaryName><BeneficiaryMobile>"+xmlText(BeneMobileno)+"</BeneficiaryMobile><BankName>"+xmlText(BankName)+"</BankName><BranchName>"+xmlText(BranchName)+"</BranchName><BenCity>"+xmlText(BeneCity)+"</BenCity><BenState>"+xmlText(BeneState)+"</BenState><IFSCCode>"+xmlText(IFSCCode)+"</IFSCCode><AccountNo>"+xmlText(AccountNo)+"</AccountNo><TranType>"+xmlText(TrnType)+"</TranType><TranTypeDescrption>"+xmlText(TrnDesc)+"</TranTypeDescrption><TopupAmount>"+xmlText(TopUpAmount)+"</TopupAmount><MMID>"+xmlText(mmidcode)+"</MMID></BTREQ>";
	Map<String, String> map=new HashMap<String, String>();
	map.put("sRequest", sRequest);
	String result=NetworkUtil.getJSONByPostMethodWithParams("DMROfflineTransaction", map);
	ArrayList<String>childList=new ArrayList<String>();
	// OfflineTrnNo from this reply is the value DMRConfirmTransaction and
	// DMRUpdateOnlineTransaction take as offlinetrnno.
	childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("OfflineTrnNo");
	responseMap=XMLUtil.getResponseMap(result,parent,childList);
	}
	return responseMap;
	}
	
	//DMR Transaction Confirmation DMRConfirmTransaction
	public static HashMap<String,String>DMRConfirmTransaction(String mobileno,String smspin,String offlinetrnno){
		HashMap<String, String>responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// Only the credentials and the OfflineTrnNo from DMROfflineTransaction are sent. The
			// reply is read with the default status names.
			String sRequest="<BTREQ><REQTYPE>DMRCNF</REQTYPE><UID>"+xmlText(mobileno)+"</UID><PWD>"+xmlText(smspin)+"</PWD><OfflineTrnNo>"+xmlText(offlinetrnno)+"</OfflineTrnNo></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequest);
			String result=NetworkUtil.getJSONByPostMethodWithParams("DMRConfirmTransaction",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
		}
		return responseMap;
	}
	//DMRUpdateOnlineTransaction 
	public static HashMap<String,String>DMRUpdateOnlineTransaction(String mobileno,String smspin,String offlinetrnno,String onlinestatus,String trnrefno,String trnno,String statusmsg){
		HashMap<String, String>responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// Refers to an offline transaction by OfflineTrnNo and reports Status, TrnRefNo,
			// TransactionNo and StatusMsg supplied by the caller.
			String sRequest="<BTREQ><REQTYPE>DMRONL</REQTYPE><UID>"+xmlText(mobileno)+"</UID><PWD>"+xmlText(smspin)+"</PWD><OfflineTrnNo>"+xmlText(offlinetrnno)+"</OfflineTrnNo><Status>"+xmlText(onlinestatus)+"</Status><TrnRefNo>"+xmlText(trnrefno)+"</TrnRefNo><TransactionNo>"+xmlText(trnno)+"</TransactionNo><StatusMsg>"+xmlText(statusmsg)+"</StatusMsg></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequest);
			String result=NetworkUtil.getJSONByPostMethodWithParams("DMRUpdateOnlineTransaction",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
		}
		return responseMap;
	}
	
	
	//Contact Us GetClientInfo
	public static HashMap<String, String> ContactUsGetClientInfo(String miobileno, String ipin) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// REQTYPE GCI with only the credentials.
			String sRequestString=" <BTREQ><REQTYPE>GCI</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetClientInfo",map);
			// The list covers the contact, URL, SMTP and other client fields, and SystemDateTime.
			// Each one is read by name from the BTRESP root.
			ArrayList<String> childList=new ArrayList<String>();
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("TorreZaClientID");
			childList.add("ContactNo");childList.add("EmailID");childList.add("LogoUrl");childList.add("WebSiteUrl");
			childList.add("SMTP_IP");childList.add("SMTP_Port");childList.add("SMTP_UID");childList.add("SMTP_PWD");
			childList.add("SMTP_SSL");childList.add("SELFRTL");childList.add("SMSSendTo");childList.add("OtherInfo");
			childList.add("SystemDateTime");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
	}
	//Distributor create member
	public static HashMap<String, String> DistributorCreateMember(String firmname,String firstname,String middlename,String lastname,String dob,String firmaddress,String homeaddress,String cityid,String email,String membermobileno,String membertype,String pancard,String allownoofchild,String userid,String smspin) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// Credentials come last here, taken from userid and smspin. ISLOGINMOBILE is always 1,
			// and allownoofchild is sent in the PROFILELIST tag.
			String sRequestString="<BTREQ><REQTYPE>CRTMEM</REQTYPE><FIRMNAME>"+xmlText(firmname)+"</FIRMNAME><FIRSTNAME>"+xmlText(firstname)+"</FIRSTNAME><MIDDLENAME>"+xmlText(middlename)+"</MIDDLENAME><LASTNAME>"+xmlText(lastname)+"</LASTNAME><BIRTHDATE>"+xmlText(dob)+"</BIRTHDATE><FIRMADDRESS>"+xmlText(firmaddress)+"</FIRMADDRESS><HOMEADDRESS>"+xmlText(homeaddress)+"</HOMEADDRESS><CITYID>"+xmlText(cityid)+"</CITYID><EMAIL>"+xmlText(email)+"</EMAIL><MOBILENO>"+xmlText(membermobileno)+"</MOBILENO><MEMBERTYPE>"+xmlText(membertype)+"</MEMBERTYPE><PANCARD>"+xmlText(pancard)+"</PANCARD><ISLOGINMOBILE>1</ISLOGINMOBILE><PROFILELIST>"+xmlText(allownoofchild)+"</PROFILELIST><UID>"+xmlText(userid)+"</UID><PWD>"+xmlText(smspin)+"</PWD></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("CreateMember",map);
			ArrayList<String> childList=new ArrayList<String>();
			// MemberID and ProfileID of the new member are read next to the status.
			childList.add("RESPTYPE");childList.add("STCODE");childList.add("STMSG");childList.add("MemberID");
			childList.add("ProfileID");
			responseMap=XMLUtil.getResponseMap(result,parent,childList);
			}
		return responseMap;
	}
	//GetTopUpTransfer
	public static HashMap<String, String> DistributorTopupTransfer(String miobileno, String ipin,String amount,String remark,String memberid) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// Amount, remarks and the target member id go in Amount, Remarks and MemberID, and the
			// request is posted under GetTopupTransfer.
			String sRequestString="<BTREQ><REQTYPE>TOPTR</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><Amount>"+xmlText(amount)+"</Amount><Remarks>"+xmlText(remark)+"</Remarks><MemberID>"+xmlText(memberid)+"</MemberID></BTREQ>";
			
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("GetTopupTransfer",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	
	
	//Super Distributor Update Pins
	public static HashMap<String, String> SuperDistributorUpdatePins(String miobileno, String ipin,String memberid,String pins,String action) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// REQTYPE UPPIN sends the member id, the pins value and the action string as given.
			String sRequestString="<BTREQ><REQTYPE>UPPIN</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><MEMBERID>"+xmlText(memberid)+"</MEMBERID><PINS>"+xmlText(pins)+"</PINS><ACTION>"+xmlText(action)+"</ACTION></BTREQ>";
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("UpdatePins",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	//Distributor Activate Update Profile 
	public static HashMap<String, String> DistributorUpdatePinsActivateUpdateProfile(String miobileno, String ipin,String profileid,String userinputpins,String basefees,String sharefees,String action) {
		HashMap<String, String> responseMap;
		if(!NetworkUtil.isOnline(context)){
			responseMap=new HashMap<String, String>();
			responseMap.put("STCODE","9");responseMap.put("STMSG","Not Connected to Internet. Please Check Internet Connectivity.");
		}
		else{
			// REQTYPE ACUPPR sends the profile id, pins, base and share fees and the action, and
			// the reply is read with the default status names.
			String sRequestString="<BTREQ><REQTYPE>ACUPPR</REQTYPE><UID>"+xmlText(miobileno)+"</UID><PWD>"+xmlText(ipin)+"</PWD><PROFILEID>"+xmlText(profileid)+"</PROFILEID><PIN>"+xmlText(userinputpins)+"</PIN><BASEFEES>"+xmlText(basefees)+"</BASEFEES><SHAREFEES>"+xmlText(sharefees)+"</SHAREFEES><ACTION>"+xmlText(action)+"</ACTION></BTREQ>";
			
			Map<String, String> map=new HashMap<String, String>();
			map.put("sRequest", sRequestString);
			String result=NetworkUtil.getJSONByPostMethodWithParams("ActivateUpdateProfile",map);
			responseMap=XMLUtil.getResponseMap(result,parent,child);
			}
		return responseMap;
		}
	
	
	//reload the balance of the logged in user
	public static void ReloadBalance() {
		// Credentials are taken from userData, so it must be set before this runs.
		String mobileno = userData.getUserId();
		String pin = userData.getPassword();
		// Goes through GetBalance, so the offline case also applies here and returns STCODE "9".
		HashMap<String, String> balanceResponse = GetBalance(mobileno,pin);
		// Integer.parseInt needs STCODE to be present and numeric. Both the offline map and a
		// parsed reply are expected to carry it.
		int code = Integer.parseInt(balanceResponse.get("STCODE"));
			// Only code 0 updates the balance. Any other code, including 9 when offline, leaves
			// userData unchanged.
			if(code==0){
				String balanceData = balanceResponse.get("STMSG");
				// Takes the text between the first ":" and the first "," of STMSG, so STMSG must
				// contain a ":" before a ",". For example, "Balance: 150.75, ok" gives " 150.75",
				// which is trimmed to "150.75".
				String balance=balanceData.substring(balanceData.indexOf(":")+1,balanceData.indexOf(","));
				userData.setBalance(balance.trim());
			}
				
	}
}
