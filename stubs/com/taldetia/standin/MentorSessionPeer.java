// Stand-in for the host side of the mentor link protocol (mentor device and update server), shared by
// MentorDeviceStandIn and UpdateServerStandIn; the real hosts cannot run here.
package com.taldetia.standin;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eLearnerProgressReportRequest;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eReqRespType;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eXferDataDir;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eXferDataTypes;
import com.taldetia.eTutor.common.utils.EzFtpHelper;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.DeviceInfo;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.EzFtpAggregatedFile;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.EzMentorXferPackage;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.UserInfoForXfer;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPacket;
import com.taldetia.weblib.ezlinkprotocol.EzLinkPacketPayload;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Stand-in for the host side of the mentor link protocol (the ezMentor app on a mentor device, or
 * the MentorServlet of the update server). The real hosts cannot run here. This class answers one
 * student packet at a time, in the order the student side (MentorLinkHandler) expects: IntroInfo,
 * then the files of a given folder (its _cd, _cfg, _ud, … sub-folders, each under its dir code,
 * fragmented like EzFtpHelper), then mentor commands, then requests for the user list, the progress
 * report and (optionally) the user DB, then EndOfSession. What the student sends back is kept in
 * fields (and uploaded files under an output folder). MentorDeviceStandIn (TCP) and
 * UpdateServerStandIn (HTTP) carry its packets.
 */
public class MentorSessionPeer
{
	/** What the host serves and how it behaves. */
	public static class Options
	{
		/** The host's device id (sent in its IntroInfo; every reply carries it). */
		public String hostId = "ezMentor-standin";
		/** Expiry date given to the student (yyyy-MM-dd). */
		public String appExpDate = "2099-12-31";
		/** Folder whose sub-folders (_cd, _cfg, _ud, _ui, _ca, _dtdl) are sent as FilesDownlink. */
		public File contentDir = null;
		/** App code served; a student of another app gets UpdateNotPossible. Null serves any. */
		public String appCode = null;
		/** Mentor commands ([command, args…]) sent in one RemoteCommand packet. */
		public List<List<String>> commands = new ArrayList<>();
		/** Users sent as UserInfoListDownlink (none when empty). */
		public List<UserInfoForXfer> users = new ArrayList<>();
		/** Whether the user DB (_ud) is asked for with FilesUplink. */
		public boolean askUserDb = false;
		/** Requests this host sends after the files that the student may not know. */
		public List<String> extraRequests = new ArrayList<>();
		/** Id put on replies after the intro instead of hostId (null: hostId). */
		public String replyId = null;
		/** Fragment size for files sent (500 kB over TCP, 10 MB from the server, as EzFtpHelper). */
		public int fragmentSize = 500000;
		/** Standards (IcSyStIds) whose progress report is asked, besides those of the users received. */
		public List<String> standards = new ArrayList<>();
		/** Date sent with the user-list request when the student gave no last-report date. */
		public String since = "2000-01-01";
		/** Where files uploaded by the student are written (relative path kept). */
		public File outDir = null;
	}

	private final Options opt;
	private final Deque<Supplier<EzMentorLinkPacket>> steps = new ArrayDeque<>();
	private boolean introDone = false, ended = false;

	// What the student sent
	public volatile DeviceInfo studentInfo = null;
	public volatile String studentId = null;
	public final List<String> requestsReceived = Collections.synchronizedList(new ArrayList<String>());
	public volatile Object userInfoList = null;
	public volatile Object progressReport = null;
	public final List<File> uploadedFiles = Collections.synchronizedList(new ArrayList<File>());
	public final List<String> unknownReplies = Collections.synchronizedList(new ArrayList<String>());

	// Uplink transfer in progress
	private final Map<Integer, byte[]> fragments = new HashMap<>();

	public MentorSessionPeer(Options options)
	{
		this.opt = options;
	}

	public boolean isEnded()
	{
		return ended;
	}

	private String id()
	{
		return (introDone && opt.replyId != null) ? opt.replyId : opt.hostId;
	}

	private EzMentorLinkPacket packet(eReqRespType type, Object pkg)
	{
		return packet(type.name(), pkg);
	}

	private EzMentorLinkPacket packet(String type, Object pkg)
	{
		return new EzMentorLinkPacket(id(), type, 0, pkg);
	}

	/** The reply to one student packet; null once the session has ended. */
	public synchronized EzMentorLinkPacket answer(EzMentorLinkPacket in)
	{
		if (ended || in == null)
			return null;
		requestsReceived.add(in.getRequest());
		EzMentorXferPackage pkg = in.getReqPackage() instanceof EzMentorXferPackage ? (EzMentorXferPackage) in.getReqPackage() : null;
		if (!introDone)
			return intro(in, pkg);

		String req = in.getRequest();
		if (eReqRespType.UnknownRequest.name().equals(req))
		{
			Object what = pkg != null && pkg.m_objAddlInfo instanceof EzLinkPacketPayload ? ((EzLinkPacketPayload) pkg.m_objAddlInfo).getElement(0) : null;
			unknownReplies.add(String.valueOf(what != null ? what : pkg == null ? null : pkg.m_strXferDataType));
		}
		else if (eReqRespType.AcceptPackage.name().equals(req) && pkg != null)
		{
			EzMentorLinkPacket more = keep(pkg);
			if (more != null)
				return more;
		}
		return next();
	}

	private EzMentorLinkPacket intro(EzMentorLinkPacket in, EzMentorXferPackage pkg)
	{
		if (pkg == null || !eXferDataTypes.IntroInfo.name().equals(pkg.m_strXferDataType) || !(pkg.m_objXferContent instanceof DeviceInfo))
			return end(eReqRespType.UnknownRequest);
		studentInfo = (DeviceInfo) pkg.m_objXferContent;
		studentId = in.getDeviceId();
		if (opt.appCode != null && !opt.appCode.equals(studentInfo.getAppCode()))
			return end(eReqRespType.UpdateNotPossible);
		planSession();

		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
		EzMentorXferPackage intro = new EzMentorXferPackage();
		intro.m_strXferDataType = eXferDataTypes.IntroInfo.name();
		intro.m_objXferContent = new DeviceInfo(now, opt.hostId, "standin", studentInfo.getAppCode(), opt.appExpDate,
				null, null, null, null);
		EzMentorLinkPacket reply = packet(eReqRespType.AcceptPackage, intro);
		introDone = true;
		return reply;
	}

	private EzMentorLinkPacket end(eReqRespType type)
	{
		ended = true;
		return packet(type, null);
	}

	private EzMentorLinkPacket next()
	{
		Supplier<EzMentorLinkPacket> step = steps.poll();
		return step == null ? end(eReqRespType.EndOfSession) : step.get();
	}

	/** The session's steps, from the folder and options given. */
	private void planSession()
	{
		List<File[]> files = new ArrayList<>();
		for (String dir : new String[] {eXferDataDir.CONTENT_DB_DL.getCodeName(), eXferDataDir.CONFIG.getCodeName(),
				eXferDataDir.USER_DB_UL.getCodeName(), eXferDataDir.USER_ICON.getCodeName(),
				eXferDataDir.CLIP_ART.getCodeName(), eXferDataDir.DB_TBL_DL.getCodeName()})
		{
			File[] list = opt.contentDir == null ? null : new File(opt.contentDir, dir).listFiles(File::isFile);
			if (list != null)
			{
				Arrays.sort(list);
				for (File f : list)
					files.add(new File[] {f, new File(dir)});
			}
		}
		for (int i = 0; i < files.size(); i++)
		{
			final int index = i, total = files.size();
			final File file = files.get(i)[0];
			final String dir = files.get(i)[1].getPath();
			try
			{
				final byte[] bytes = Files.readAllBytes(file.toPath());
				final int numFrags = Math.max(1, (bytes.length + opt.fragmentSize - 1) / opt.fragmentSize);
				for (int frag = 0; frag < numFrags; frag++)
				{
					final int f = frag;
					steps.add(() -> filePacket(file.getName(), dir, bytes, f, numFrags, index, total));
				}
			}
			catch (IOException e)
			{
				throw new IllegalStateException("cannot read " + file, e);
			}
		}
		if (!opt.commands.isEmpty())
			steps.add(this::commandPacket);
		for (String extra : opt.extraRequests)
			steps.add(() -> packet(extra, null));
		if (!opt.users.isEmpty())
			steps.add(() -> {
				EzMentorXferPackage p = new EzMentorXferPackage();
				p.m_strXferDataType = eXferDataTypes.UserInfoListDownlink.name();
				p.m_objAddlInfo = new ArrayList<>(opt.users);
				return packet(eReqRespType.AcceptPackage, p);
			});
		steps.add(() -> sendRequest(eXferDataTypes.UserInfoListUplink,
				studentInfo.getDateOfLastReport() != null ? studentInfo.getDateOfLastReport().substring(0, 10) : opt.since));
		steps.add(this::progressReportRequest);
		if (opt.askUserDb)
			steps.add(() -> uplinkRequest(0, 0, true));
	}

	private EzMentorLinkPacket filePacket(String name, String dir, byte[] bytes, int frag, int numFrags, int index, int total)
	{
		EzMentorXferPackage p = new EzMentorXferPackage();
		p.m_strXferDataType = eXferDataTypes.FilesDownlink.name();
		int from = frag * opt.fragmentSize, to = Math.min(bytes.length, from + opt.fragmentSize);
		p.m_objXferContent = Arrays.copyOfRange(bytes, from, to);
		if (numFrags > 1)
		{
			int dot = name.lastIndexOf('.');
			String base = dot < 0 ? name : name.substring(0, dot), ext = dot < 0 ? "" : name.substring(dot);
			p.m_strFilename = base + "_" + String.format("%03d", frag) + ext;
		}
		else
			p.m_strFilename = name;
		p.m_nFragIndexInXfer = frag;
		p.m_nNumFragsInXfer = numFrags;
		p.m_nXferIndexOfSameType = index;
		p.m_nNumXfersOfSameTypeExp = total;
		p.m_objAddlInfo = EzFtpHelper.createPayload(dir, false);
		return packet(eReqRespType.AcceptPackage, p);
	}

	private EzMentorLinkPacket commandPacket()
	{
		EzLinkPacketPayload payload = new EzLinkPacketPayload();
		for (List<String> cmd : opt.commands)
		{
			ArrayList<String> element = new ArrayList<>();
			element.add(cmd.get(0));
			element.add(String.valueOf(cmd.size() - 1));
			element.addAll(cmd.subList(1, cmd.size()));
			payload.addElement(element);
		}
		EzMentorXferPackage p = new EzMentorXferPackage();
		p.m_strXferDataType = eXferDataTypes.RemoteCommand.name();
		p.m_objAddlInfo = payload;
		return packet(eReqRespType.RemoteCommand, p);
	}

	private EzMentorLinkPacket sendRequest(eXferDataTypes type, Object content)
	{
		EzMentorXferPackage p = new EzMentorXferPackage();
		p.m_strXferDataType = type.name();
		p.m_objXferContent = content;
		return packet(eReqRespType.SendPackage, p);
	}

	/** Progress report for each standard of the users received (usage only when none came). */
	private EzMentorLinkPacket progressReportRequest()
	{
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Set<String> standards = new LinkedHashSet<>(opt.standards);
		if (userInfoList instanceof List)
			for (Object u : (List<?>) userInfoList)
				if (u instanceof UserInfoForXfer)
					standards.add(String.valueOf(((UserInfoForXfer) u).m_nIcSyStId));
		if (standards.isEmpty())
			standards.add("0");
		ArrayList<String[]> spec = new ArrayList<>();
		for (String std : standards)
		{
			String[] row = new String[eLearnerProgressReportRequest.values().length];
			row[eLearnerProgressReportRequest.ICSYST_ID.ordinal()] = std;
			row[eLearnerProgressReportRequest.REPORT_TYPE.ordinal()] = "ALL";
			row[eLearnerProgressReportRequest.START_DATE.ordinal()] = opt.since;
			row[eLearnerProgressReportRequest.END_DATE.ordinal()] = today;
			spec.add(row);
		}
		EzMentorXferPackage p = new EzMentorXferPackage();
		p.m_strXferDataType = eXferDataTypes.ProgressReport.name();
		p.m_strStartDate = opt.since;
		p.m_objXferContent = spec;
		return packet(eReqRespType.SendPackage, p);
	}

	private EzMentorLinkPacket uplinkRequest(int xfer, int frag, boolean listing)
	{
		EzMentorXferPackage p = new EzMentorXferPackage();
		p.m_strXferDataType = eXferDataTypes.FilesUplink.name();
		p.m_nXferIndexOfSameType = xfer;
		p.m_nFragIndexInXfer = frag;
		if (listing)
		{
			EzLinkPacketPayload payload = new EzLinkPacketPayload();
			payload.addElement(new ArrayList<>(Arrays.asList(eXferDataDir.USER_DB_UL.getCodeName(), "")));
			p.m_objAddlInfo = payload;
		}
		return packet(eReqRespType.SendPackage, p);
	}

	/** Keeps data the student sent; returns the request for the next fragment or file, if any. */
	private EzMentorLinkPacket keep(EzMentorXferPackage pkg)
	{
		if (eXferDataTypes.UserInfoListUplink.name().equals(pkg.m_strXferDataType))
			userInfoList = pkg.m_objXferContent;
		else if (eXferDataTypes.ProgressReport.name().equals(pkg.m_strXferDataType))
			progressReport = pkg.m_objXferContent;
		else if (eXferDataTypes.FilesUplink.name().equals(pkg.m_strXferDataType))
		{
			try
			{
				return keepUplink(pkg);
			}
			catch (IOException e)
			{
				throw new IllegalStateException(e);
			}
		}
		return null;
	}

	private EzMentorLinkPacket keepUplink(EzMentorXferPackage pkg) throws IOException
	{
		File out = opt.outDir != null ? opt.outDir : Files.createTempDirectory("standin-upload").toFile();
		if (pkg.m_objXferContent instanceof ArrayList)
		{
			for (Object o : (ArrayList<?>) pkg.m_objXferContent)
			{
				EzFtpAggregatedFile af = (EzFtpAggregatedFile) o;
				uploadedFiles.add(write(new File(out, af.m_strRelPathFileName), af.m_byteArrayFileContent));
			}
		}
		else if (pkg.m_objXferContent instanceof byte[])
		{
			fragments.put(pkg.m_nFragIndexInXfer, (byte[]) pkg.m_objXferContent);
			if (pkg.m_nFragIndexInXfer + 1 < pkg.m_nNumFragsInXfer)
				return uplinkRequest(pkg.m_nXferIndexOfSameType, pkg.m_nFragIndexInXfer + 1, false);
			String name = pkg.m_strFilename;
			if (pkg.m_nNumFragsInXfer > 1)
			{
				int dot = name.lastIndexOf('.'), us = name.lastIndexOf('_', dot < 0 ? name.length() : dot);
				name = name.substring(0, us) + (dot < 0 ? "" : name.substring(dot));
			}
			String relDir = "";
			if (pkg.m_objAddlInfo instanceof EzLinkPacketPayload)
			{
				Object first = ((EzLinkPacketPayload) pkg.m_objAddlInfo).getElement(0);
				if (first instanceof Map)
					relDir = String.valueOf(((Map<?, ?>) first).get(EzFtpHelper.EzFtpMapKey.eRelPathForFile.getKeyTitle()));
				else if (first instanceof String)
					relDir = (String) first;
			}
			java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
			for (int i = 0; i < pkg.m_nNumFragsInXfer; i++)
				all.write(fragments.get(i));
			fragments.clear();
			uploadedFiles.add(write(new File(new File(out, relDir), name), all.toByteArray()));
		}
		if (pkg.m_nXferIndexOfSameType + 1 < pkg.m_nNumXfersOfSameTypeExp)
			return uplinkRequest(pkg.m_nXferIndexOfSameType + 1, 0, false);
		return null;
	}

	private static File write(File f, byte[] bytes) throws IOException
	{
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
		return f;
	}

	/**
	 * Options from command-line arguments: --content DIR, --host-id ID, --exp-date yyyy-MM-dd,
	 * --app-code CODE, --command Cmd,arg1,arg2 (repeatable), --ask-user-db, --out DIR,
	 * --since yyyy-MM-dd, --extra-request NAME (repeatable), --reply-id ID, --standard ICSYSTID (repeatable).
	 */
	public static Options parse(String[] args)
	{
		Options o = new Options();
		for (int i = 0; i < args.length; i++)
		{
			switch (args[i])
			{
				case "--content": o.contentDir = new File(args[++i]); break;
				case "--host-id": o.hostId = args[++i]; break;
				case "--exp-date": o.appExpDate = args[++i]; break;
				case "--app-code": o.appCode = args[++i]; break;
				case "--command": o.commands.add(Arrays.asList(args[++i].split(","))); break;
				case "--ask-user-db": o.askUserDb = true; break;
				case "--out": o.outDir = new File(args[++i]); break;
				case "--since": o.since = args[++i]; break;
				case "--extra-request": o.extraRequests.add(args[++i]); break;
				case "--reply-id": o.replyId = args[++i]; break;
				case "--standard": o.standards.add(args[++i]); break;
				default: throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		return o;
	}
}
