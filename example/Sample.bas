B4J=true
Group=Default Group
ModulesStructureVersion=1
Type=StaticCode
Version=10
@EndOfDesignText@
'Static code module: a sample of what the converter converts.

Public Sub Add(a As Int, b As Int) As Int
	Dim total As Int = a + b ' the sum
	Log("sum: " & total)
	Return total
End Sub

Public Sub SumOdd(limit As Int) As Int
	Dim sum As Int
	For i = 1 To limit Step 2
		sum = sum + i
	Next
	Return sum
End Sub

Public Sub Grade(score As Int) As String
	If score >= 90 Then
		Return "A"
	Else If score >= 75 Then
		Return "B"
	Else
		Return "C"
	End If
End Sub

Public Sub Describe(n As Int) As String
	Select Case n
		Case 1, 2
			Return "few"
		Case Else
			Return "many"
	End Select
End Sub

Public Sub Report
	Log(Add(3, 4) & " " & Grade(80) & " " & Describe(2) & " " & SumOdd(10))
	Shout
End Sub

Public Sub PauseWait(ms As Int)
	Sleep(ms)
	Log("waited " & ms & " ms")
End Sub

Private Sub Shout
	Dim i As Int = 3
	Do While i > 0
		i = i - 1
		If i = 1 Then Exit
	Loop
	Log("HELLO, i is " & i)
End Sub

Private Sub Unused
	Log("nobody calls me")
End Sub
